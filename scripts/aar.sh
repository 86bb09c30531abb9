#!/usr/bin/env bash
# Unpacks the AAR dependencies copied by maven-dependency-plugin (target/aars: main, target/aars-test:
# all scopes), puts their classes on the class path (target/classes, or target/test-classes for
# test-only ones) and runs Debian's aapt over the app's and the libraries' resources: it writes the
# R classes to target/generated-sources/r and the binary resources Robolectric reads to
# target/resources.ap_.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=us.renbenix.pgshare.commons
for a in "$t"/aars-test/*.aar; do
    n=$(basename "$a" .aar)
    d="$t/aar/$n"
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    if [ -f "$t/aars/$n.aar" ]; then out="$t/classes"; else out="$t/test-classes"; fi
    # exit code 11: an empty classes.jar (support-v4 only gathers other modules)
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    if [ -f "$t/aars/$n.aar" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$pkgs" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
