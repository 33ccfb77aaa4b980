#!/usr/bin/env python3
"""Remakes the data that ships and the server stand-in's files from the plain sources in data/.

  data/category.txt, data/conversation.txt -> src/main/assets/databases/cudu_conversation.db
  data/phrasebook.txt                      -> data/phrasebook.db (served zipped by StandInServer)
  placeholder banners                      -> data/banner/*.png (solid colours)
  placeholder sounds                       -> src/main/res/raw/*.wav (short tones)

Run from anywhere: python3 stubs/server/make_data.py
"""
import math
import os
import sqlite3
import struct
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
ROOT = os.path.dirname(os.path.dirname(HERE))
LANGS = ["vi", "th", "id", "fr", "pl", "ar", "es", "pt", "ru"]


def rows(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        lines = [line.rstrip("\n") for line in f if line.strip()]
    header = lines[0].split("|")
    return [dict(zip(header, line.split("|"))) for line in lines[1:]]


def fresh(path):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    return sqlite3.connect(path)


def conversation_db():
    db = fresh(os.path.join(ROOT, "src/main/assets/databases/cudu_conversation.db"))
    texts = ", ".join("%s TEXT" % lang for lang in LANGS)
    db.execute("CREATE TABLE category (_id INTEGER PRIMARY KEY, level INTEGER, en TEXT, %s, link TEXT, "
               "isRead INTEGER DEFAULT 0, isLearn INTEGER DEFAULT 0, isPractice INTEGER DEFAULT 0, "
               "isTest INTEGER DEFAULT 0)" % texts)
    db.execute("CREATE TABLE conversation (_id INTEGER PRIMARY KEY, cat_id INTEGER, person TEXT, english TEXT, "
               "%s, isFavorite INTEGER DEFAULT 0)" % texts)
    cols = ", ".join(LANGS)
    marks = ", ".join("?" for _ in LANGS)
    for r in rows("category.txt"):
        db.execute("INSERT INTO category (_id, level, en, %s, link) VALUES (?, ?, ?, %s, ?)" % (cols, marks),
                   [int(r["_id"]), int(r["level"]), r["en"]] + [r[lang] for lang in LANGS] + [r["link"]])
    for r in rows("conversation.txt"):
        db.execute("INSERT INTO conversation (_id, cat_id, person, english, %s) VALUES (?, ?, ?, ?, %s)"
                   % (cols, marks),
                   [int(r["_id"]), int(r["cat_id"]), r["person"], r["english"]] + [r[lang] for lang in LANGS])
    db.execute("PRAGMA user_version = 2")
    db.commit()
    db.execute("VACUUM")
    db.close()


def phrasebook_db():
    db = fresh(os.path.join(DATA, "phrasebook.db"))
    db.execute("CREATE TABLE PhrasebookCategory (categoryId TEXT, orderId INTEGER)")
    db.execute("CREATE TABLE PhrasebookText (categoryId TEXT, phraseId TEXT, languageCode TEXT, text TEXT, "
               "pronunciation TEXT)")
    db.execute("CREATE TABLE PhrasebookPhrase (phraseId TEXT, categoryId TEXT, isFavorite TEXT DEFAULT '0')")
    table = rows("phrasebook.txt")
    langs = [key for key in table[0] if key not in ("phraseId", "categoryId", "orderId", "pronunciation")]
    for r in table:
        if not r["phraseId"]:
            db.execute("INSERT INTO PhrasebookCategory VALUES (?, ?)", (r["categoryId"], int(r["orderId"])))
            for lang in langs:
                db.execute("INSERT INTO PhrasebookText VALUES (?, '', ?, ?, '')", (r["categoryId"], lang, r[lang]))
        else:
            db.execute("INSERT INTO PhrasebookPhrase VALUES (?, ?, '0')", (r["phraseId"], r["categoryId"]))
            for lang in langs:
                db.execute("INSERT INTO PhrasebookText VALUES ('', ?, ?, ?, ?)",
                           (r["phraseId"], lang, r[lang], r["pronunciation"] if lang == "en" else ""))
    db.commit()
    db.execute("VACUUM")
    db.close()


def png(path, width, height, rgb):
    row = b"\x00" + bytes(rgb) * width
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * height, 9)) + chunk(b"IEND", b""))


def tone(name, notes, rate=8000):
    """notes: (frequency in Hz, seconds) pairs played one after the other, faded at both ends."""
    frames = bytearray()
    for freq, seconds in notes:
        count = int(rate * seconds)
        for i in range(count):
            fade = min(1.0, i / 200.0, (count - i) / 200.0)
            frames += struct.pack("<h", int(12000 * fade * math.sin(2 * math.pi * freq * i / rate)))
    path = os.path.join(ROOT, "src/main/res/raw", name + ".wav")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with wave.open(path, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(bytes(frames))


if __name__ == "__main__":
    conversation_db()
    phrasebook_db()
    for name, rgb in (("channel", (0x1E, 0x63, 0xC8)), ("videos", (0xC8, 0x2A, 0x2A)),
                      ("phrasebook", (0x2E, 0x8B, 0x3A)), ("grammar", (0xE0, 0x8A, 0x12))):
        png(os.path.join(DATA, "banner", name + ".png"), 320, 50, rgb)
    tone("hello_au", [(440, 0.35)])
    tone("hello_gb", [(523, 0.35)])
    tone("hello_default", [(494, 0.35)])
    tone("voice_start", [(660, 0.08), (880, 0.12)])
    tone("voice_stop", [(880, 0.08), (660, 0.12)])
    tone("correct_sound", [(660, 0.12), (880, 0.2)])
    tone("incorrect_sound", [(220, 0.35)])
