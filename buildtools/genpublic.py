#!/usr/bin/env python3
"""Regenerates src/main/res/values/public.xml from the res folder and the committed R.java.
Run from the repo root after adding resources: python3 buildtools/genpublic.py
Pins every resource that res defines and R.java names to R.java's id, and declares every id that
R.java names. Types 1 (anim) and 4 (attr) are pinned swapped, as aapt1 sees them: AndroidBuild.java
swaps them back in the linked table."""
import os, re, glob
R = open("src/main/java/com/ixrenix/xraxpro/R.java").read()
rids = {}
cur = None
for line in R.splitlines():
    m = re.match(r"\s*public static final class (\w+)", line)
    if m: cur = m.group(1); continue
    m = re.match(r"\s*public static int (\w+) = (\d+);", line)
    if m and cur: rids[(cur, m.group(1))] = int(m.group(2))
defined = set()  # (type, resname)
ids = set()
VT = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "string-array": "array",
      "integer-array": "array", "array": "array", "attr": "attr", "bool": "bool", "integer": "integer",
      "plurals": "plurals", "font": "font"}
for f in glob.glob("src/main/res/**/*.xml", recursive=True):
    txt = open(f, encoding="utf-8").read()
    for m in re.finditer(r"@\+id/([\w.]+)", txt): ids.add(m.group(1))
    d = os.path.basename(os.path.dirname(f)); typ = d.split("-")[0]
    if typ == "values":
        if f.endswith("/public.xml"): continue
        for m in re.finditer(r"<(item|[\w-]+)\s+([^>]*?)name=\"([\w.]+)\"([^>]*)>", txt):
            tag, attrs, name = m.group(1), m.group(2) + m.group(4), m.group(3)
            if tag == "item":
                t = re.search(r'type="(\w+)"', attrs)
                if not t: continue
                if t.group(1) == "id": ids.add(name); continue
                defined.add((t.group(1), name))
            elif tag in VT: defined.add((VT[tag], name))
for f in glob.glob("src/main/res/*/*"):
    d = os.path.basename(os.path.dirname(f)); typ = d.split("-")[0]
    if typ == "values": continue
    name = os.path.basename(f).split(".")[0]
    defined.add((typ, name))
for i in ids: defined.add(("id", i))
# Every id that R.java names is declared and pinned, so that library ids of the same name agree too.
for (t, n) in rids:
    if t == "id": defined.add(("id", n))
out = ['<?xml version="1.0" encoding="utf-8"?>',
       "<!-- Pins the app's resources to the ids of the committed R.java (made by buildtools/genpublic.py;\n     anim is pinned to type 4, which the build swaps back to R.java's type 1). -->", "<resources>"]
for (t, n) in sorted(defined):
    key = (t, n.replace(".", "_"))
    if key in rids:
        if t == "id": out.append(f'    <item type="id" name="{n}" />')
        rid = rids[key]
        if (rid >> 16) & 0xff in (1, 4): rid ^= (5 << 16)  # aapt1 takes attr as type 1: the build swaps 1 and 4
        out.append(f'    <public type="{t}" name="{n}" id="0x{rid:08x}" />')
out.append("</resources>")
os.makedirs("src/main/res/values", exist_ok=True)
open("src/main/res/values/public.xml", "w").write("\n".join(out) + "\n")
print(f"pinned {sum(1 for l in out if '<public' in l)} resources")
