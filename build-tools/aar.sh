#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and makes R with Debian's aapt.
# Run by Maven (exec-maven-plugin, generate-sources): aar.sh <basedir> <build directory>
set -e
base=$1
target=$2
app_package=com.telrilio.videochat.teacher
own_packages=com.telrilio.base:com.bralavia.videorecord:com.bralavia.basepopuplib

unpack() { # unpack <folder of .aar files> <classes folder>; prints one "-S res" pair and package per AAR
    local from=$1 classes=$2
    mkdir -p "$classes"
    for aar in "$from"/*.aar; do
        [ -e "$aar" ] || continue
        local dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -s "$jar" ] && unzip -q -o "$jar" -d "$classes" || true
        done
    done
}

unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=()
packages=$own_packages
for dir in "$target"/aar/unpacked/*/; do
    case "$dir" in */androidx.test.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$dir/res" ] && packages=$packages:$pkg
done

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --custom-package $app_package --extra-packages "$packages" \
    -F "$target/resources.ap_"
