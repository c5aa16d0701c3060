#!/usr/bin/env python3
"""Android 资源构建步骤（Maven generate-sources 阶段调用）。

1. 解包 target/aar-files 下的 AAR，把 classes.jar 解到 target/classes（保留 META-INF/*.kotlin_module）；
2. 复制各库的 res 并改写成 Debian aapt 1 能读的形式；
3. 用 android-all 14 的框架资源做 -I，aapt 打包两次：第二次按已提交的 R.java 固定资源 ID；
4. 为各库的包名生成 R.java（应用自身、cardview、recyclerview 的 R 已提交）；
5. 写 Robolectric 的 test_config.properties。
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.lornera.starbabyschedule"
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
APP_RES = os.environ.get("APP_RES_OVERRIDE") or os.path.join(BASE, "src", "main", "res")
JAVA = os.path.join(BASE, "src", "main", "java")
COMMITTED_R = {
    APP_PACKAGE: os.path.join(JAVA, "com/lornera/starbabyschedule/R.java"),
    "androidx.cardview": os.path.join(JAVA, "androidx/cardview/R.java"),
    "androidx.recyclerview": os.path.join(JAVA, "androidx/recyclerview/R.java"),
}
AAR_DIR = os.path.join(TARGET, "aar")
LIB_RES = os.path.join(TARGET, "res-libs")
R_SRC = os.path.join(TARGET, "generated-sources", "r")


def unpack_aars():
    """解包 AAR；classes.jar 的内容进入 target/classes。已解过的跳过。"""
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    packages = []
    for name in sorted(os.listdir(os.path.join(TARGET, "aar-files"))):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(AAR_DIR, name[:-4])
        marker = os.path.join(out, ".done")
        if not os.path.exists(marker):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(TARGET, "aar-files", name)) as z:
                z.extractall(out)
            jar = os.path.join(out, "classes.jar")
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.startswith("META-INF/") and not member.endswith(".kotlin_module"):
                            continue
                        z.extract(member, classes)
            open(marker, "w").close()
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        packages.append((name[:-4], package, os.path.join(out, "res")))
    return packages


def framework_apk():
    """从 android-all 14 取出 resources.arsc 与 AndroidManifest.xml，不压缩地打成 APK。"""
    apk = os.path.join(TARGET, "framework", "framework-res.apk")
    if not os.path.exists(apk):
        with zipfile.ZipFile(os.path.join(TARGET, "framework", "android-all-14.jar")) as src, \
                zipfile.ZipFile(apk, "w", zipfile.ZIP_STORED) as dst:
            for member in ("AndroidManifest.xml", "resources.arsc"):
                dst.writestr(member, src.read(member))
    return apk


def fix_values(text):
    """把库的 values XML 改写成 aapt 1 接受的形式。"""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def fix_styleable(match):
        body = match.group(0)
        seen = set()

        def attr(m):
            tag = m.group(0)
            name = m.group(1)
            if name.startswith("android:"):
                if name in seen:
                    return ""
                seen.add(name)
                tag = re.sub(r'\s+format="[^"]*"', "", tag)
            return tag
        return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?/>', attr, body)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", fix_styleable, text, flags=re.S)


def copy_library_res(packages):
    """复制各库的 res 并应用改写；@macro 展开为宏的值。"""
    marker = os.path.join(LIB_RES, ".done")
    dirs = [os.path.join(LIB_RES, name) for name, _, res in packages if os.path.isdir(res)]
    if os.path.exists(marker):
        return dirs
    shutil.rmtree(LIB_RES, ignore_errors=True)
    macros = {}
    for name, _, res in packages:
        if not os.path.isdir(res):
            continue
        shutil.copytree(res, os.path.join(LIB_RES, name))
        for root, _, files in os.walk(os.path.join(LIB_RES, name)):
            for f in files:
                if f.endswith(".xml"):
                    with open(os.path.join(root, f), encoding="utf-8") as fh:
                        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', fh.read(), re.S):
                            macros[m.group(1)] = m.group(2).strip()
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                path = os.path.join(root, f)
                with open(path, encoding="utf-8") as fh:
                    text = fh.read()
                orig = text
                text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
                text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
                folder = os.path.basename(root)
                if folder.startswith("values"):
                    text = fix_values(text)
                elif folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
                if text != orig:
                    with open(path, "w", encoding="utf-8") as fh:
                        fh.write(text)
    open(marker, "w").close()
    return dirs


def aapt(res_dirs, apk, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-M", MANIFEST]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--auto-add-overlay", "-I", apk, "-F", os.path.join(TARGET, "resources.ap_"), "-J", out_dir]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        if os.environ.get("CI") or not os.path.isdir(R_SRC):
            sys.exit("aapt failed")
        # 开发中：资源暂时有误时保留上一次成功生成的资源与 R，让代码仍可编译
        print("aapt failed: keeping the previous resources", file=sys.stderr)
        sys.exit(0)


def parse_r(path):
    """读 R.java：返回 [(type, name, id)]，不含 attr 与 styleable。"""
    entries = []
    current = None
    with open(path, encoding="utf-8") as f:
        for line in f:
            m = re.search(r"static final class (\w+)|static class (\w+)", line)
            if m:
                current = m.group(1) or m.group(2)
                continue
            m = re.search(r"static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and current not in ("attr", "styleable"):
                entries.append((current, m.group(1), int(m.group(2), 0)))
    return entries


def pin_ids(apk):
    """写 values/public.xml：第一次打包定义过的资源用已提交 R.java 的 ID。"""
    dump = subprocess.run(["aapt", "dump", "resources", os.path.join(TARGET, "resources.ap_")],
                          capture_output=True, text=True).stdout
    defined = {}
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([\w.]+)", dump):
        defined[(m.group(1), m.group(2).replace(".", "_"))] = m.group(2)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    seen = set()
    for path in COMMITTED_R.values():
        for rtype, name, rid in parse_r(path):
            real = defined.get((rtype, name))
            if real is None or (rtype, real) in seen:
                continue
            seen.add((rtype, real))
            if rtype == "id":
                lines.append(f'    <item type="id" name="{real}"/>')
            lines.append(f'    <public type="{rtype}" name="{real}" id="0x{rid:08x}"/>')
    lines.append("</resources>")
    folder = os.path.join(TARGET, "res-public", "values")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
    return os.path.dirname(folder)


def write_library_r(packages, r_java):
    with open(r_java, encoding="utf-8") as f:
        text = f.read()
    shutil.rmtree(R_SRC, ignore_errors=True)
    for package in sorted({p for _, p, _ in packages}):
        if package in COMMITTED_R:
            continue
        folder = os.path.join(R_SRC, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write(re.sub(r"^package [\w.]+;", f"package {package};", text, count=1, flags=re.M))


def test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n"
                f"android_merged_manifest={MANIFEST}\n"
                f"android_custom_package={APP_PACKAGE}\n")


def main():
    packages = unpack_aars()
    apk = framework_apk()
    lib_dirs = copy_library_res(packages)
    app_dirs = [APP_RES] if os.path.isdir(APP_RES) else []
    pass1 = os.path.join(TARGET, "aapt-pass1")
    aapt(app_dirs + lib_dirs, apk, pass1)
    public = pin_ids(apk)
    pass2 = os.path.join(TARGET, "aapt-pass2")
    aapt(app_dirs + [public] + lib_dirs, apk, pass2)
    write_library_r(packages, os.path.join(pass2, "R.java"))
    test_config()


if __name__ == "__main__":
    main()
