#!/usr/bin/env python3
# Rebuilds the database pieces from the SQL sources beside this script:
#
#     python3 data/build.py
#
# Each data/baseN.sql becomes one SQLite file (version 1), cut into the raw pieces that
# bdd/CopyBDD.java joins back into files 0..6: src/main/res/raw/p00..p05 (base 0),
# p10..p13 (base 1), p20, p30, p40, p50, p60 (bases 2-6).
# readfile('img/x.png') in the SQL inserts that placeholder image (path relative to data/) as a
# BLOB, as the sqlite3 shell's own readfile does.
import os
import sqlite3
import tempfile

DATA = os.path.dirname(os.path.abspath(__file__))
RAW = os.path.join(DATA, "..", "src", "main", "res", "raw")
PIECES = {0: 6, 1: 4, 2: 1, 3: 1, 4: 1, 5: 1, 6: 1}


def readfile(name):
	with open(os.path.join(DATA, name), "rb") as f:
		return f.read()


def build(base):
	with tempfile.TemporaryDirectory() as tmp:
		path = os.path.join(tmp, "base")
		con = sqlite3.connect(path)
		con.create_function("readfile", 1, readfile)
		con.execute("PRAGMA page_size = 1024")
		with open(os.path.join(DATA, "base%d.sql" % base), encoding="utf-8") as f:
			con.executescript(f.read())
		con.commit()
		con.execute("VACUUM")
		con.close()
		with open(path, "rb") as f:
			return f.read()


os.makedirs(RAW, exist_ok=True)
for base, count in PIECES.items():
	data = build(base)
	size = -(-len(data) // count)
	for i in range(count):
		with open(os.path.join(RAW, "p%d%d" % (base, i)), "wb") as f:
			f.write(data[i * size:(i + 1) * size])
	print("base %d: %d bytes in %d piece(s)" % (base, len(data), count))
