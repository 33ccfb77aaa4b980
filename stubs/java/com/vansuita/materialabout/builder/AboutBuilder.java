// Stand-in for MaterialAbout's AboutBuilder, which no registry here serves: builds a plain
// scrolling list with the app's name and version, the author's name and brief, then one row per
// link and per action; tapping a row does what it names. Pictures, colours and layout settings
// are taken and not drawn.
package com.vansuita.materialabout.builder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AboutBuilder {
    private final Context context;
    private String appName = "";
    private String appSubTitle = "";
    private String name = "";
    private String brief = "";
    private boolean wrapScrollView;
    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> clicks = new ArrayList<>();

    private AboutBuilder(Context context) {
        this.context = context;
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setAppIcon(int icon) {
        return this;
    }

    public AboutBuilder setAppName(int appName) {
        this.appName = context.getString(appName);
        return this;
    }

    public AboutBuilder setPhoto(int photo) {
        return this;
    }

    public AboutBuilder setCover(int cover) {
        return this;
    }

    public AboutBuilder setLinksAnimated(boolean animated) {
        return this;
    }

    public AboutBuilder setDividerDashGap(int gap) {
        return this;
    }

    public AboutBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AboutBuilder setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public AboutBuilder setLinksColumnsCount(int count) {
        return this;
    }

    public AboutBuilder setActionsColumnsCount(int count) {
        return this;
    }

    public AboutBuilder setShowAsCard(boolean card) {
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrap) {
        this.wrapScrollView = wrap;
        return this;
    }

    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            appSubTitle = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return this;
    }

    public AboutBuilder addWebsiteLink(String url) {
        return add(url, v -> open(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    public AboutBuilder addEmailLink(String email, String subject, String text) {
        return add(email, v -> open(mail(email, subject, text)));
    }

    public AboutBuilder addLink(int icon, int label, View.OnClickListener onClick) {
        return add(context.getString(label), onClick);
    }

    public AboutBuilder addAction(int icon, int label, View.OnClickListener onClick) {
        return add(context.getString(label), onClick);
    }

    public AboutBuilder addUpdateAction() {
        return add("Update", v -> open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()))));
    }

    public AboutBuilder addFeedbackAction(String email, String subject, String text) {
        return add("Feedback", v -> open(mail(email, subject, text)));
    }

    public AboutBuilder addShareAction(int appTitle) {
        return add("Share", v -> {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, context.getString(appTitle))
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            open(Intent.createChooser(send, context.getString(appTitle)));
        });
    }

    public View build() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 32, 32, 32);
        String[] texts = {appName, appSubTitle, name, brief};
        for (String text : texts) {
            if (!text.isEmpty()) {
                list.addView(row(text, null));
            }
        }
        for (int i = 0; i < labels.size(); i++) {
            list.addView(row(labels.get(i), clicks.get(i)));
        }
        if (!wrapScrollView) {
            return list;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private AboutBuilder add(String label, View.OnClickListener onClick) {
        labels.add(label);
        clicks.add(onClick);
        return this;
    }

    private TextView row(String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, 16, 0, 16);
        view.setOnClickListener(onClick);
        return view;
    }

    private Intent mail(String email, String subject, String text) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
    }

    private void open(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
