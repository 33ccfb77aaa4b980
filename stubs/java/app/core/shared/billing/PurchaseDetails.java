// Stand-in for the in-app billing library: the details of a purchase, only handed on.
package app.core.shared.billing;

public class PurchaseDetails {
}
