#!/usr/bin/env python3
"""Builds the resource APK with Debian's aapt, keeping every resource at the number the committed R.java gives it.

Usage: build/resources.py <project dir> <target dir>
1. aapt packages src/main/res once to learn which resources exist;
2. each of them that the committed R.java names is pinned to its number in a generated values/public.xml
   (where an id must also be declared);
3. aapt packages again into target/resources.ap_ and writes its R.java to target/generated-r;
4. the build fails if any value there differs from the committed R.java.
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ENTRY = re.compile(r"public static final int (\w+)=(0x[0-9a-fA-F]+);")


def entries(r_java):
    found, kind = {}, None
    for line in open(r_java, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = ENTRY.search(line)
        if m and kind != "styleable":
            found[(kind, m.group(1))] = int(m.group(2), 16)
    return found


def aapt(project, res, target, gen):
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", os.path.join(project, "src/main/AndroidManifest.xml"),
           "-S", res, "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_")]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd[6:6] = ["-A", assets]
    subprocess.run(cmd, check=True)
    return entries(os.path.join(gen, "fr/dordeno/events/R.java"))


def main(project, target):
    committed = entries(os.path.join(project, "src/main/java/fr/dordeno/events/R.java"))
    res, gen = os.path.join(target, "res"), os.path.join(target, "generated-r")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(project, "src/main/res"), res)
    os.makedirs(gen, exist_ok=True)
    present = aapt(project, res, target, gen)
    with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name) in sorted(present):
            if (kind, name) in committed:
                out.write(f'  <public type="{kind}" name="{name}" id="0x{committed[(kind, name)]:08x}"/>\n')
                if kind == "id":
                    out.write(f'  <item type="id" name="{name}"/>\n')
        out.write("</resources>\n")
    built = aapt(project, res, target, gen)
    wrong = [f"R.{k}.{n}: 0x{v:08x}, committed 0x{committed[(k, n)]:08x}"
             for (k, n), v in sorted(built.items()) if (k, n) in committed and committed[(k, n)] != v]
    if wrong:
        sys.exit("resource numbers differ from R.java:\n" + "\n".join(wrong))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
