#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the Android libraries (.aar) that Maven fetched,
# takes CirclePageIndicator and PageIndicator from the viewpagerindicator apklib, and has
# Debian's aapt make R (for the app and each library package) and the resource table.
set -euo pipefail
framework_res="$1"
target=target
libs=$target/android-libs
res_dirs=(-S src/main/res)
packages=()

mkdir -p $target/classes $target/aar $target/generated-sources/r
for aar in "$libs"/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $target/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

vpi=$target/viewpagerindicator
rm -rf "$vpi" && unzip -q -o "$libs"/library-2.4.1.apklib -d "$vpi"
out=$target/generated-sources/viewpagerindicator/com/viewpagerindicator
mkdir -p "$out"
cp "$vpi"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$out"/
res_dirs+=(-S "$vpi/res")
packages+=(com.viewpagerindicator)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -I "$framework_res" \
    -J $target/generated-sources/r -F $target/resources.ap_ \
    --extra-packages "$extra"
