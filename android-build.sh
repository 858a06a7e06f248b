#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AAR dependencies that dependency:copy-dependencies
# put in target/aar and target/aar-test, runs aapt over the app's, the stubs' and the AARs'
# resources (with an R for the CustomGauge stand-in's package), and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-unpacked"

# unzip exits 11 when a jar holds only META-INF, which the pattern leaves out.
unjar() { unzip -qo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=(pl.pawelkleczkowski.customgauge)
unpack() { # $1 aar file, $2 classes folder
    local name dir jar
    name=$(basename "$1" .aar)
    dir="$t/aar-unpacked/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unjar "$jar" "$2"; fi
    done
    # Play services are there for TrackAdapter's compile only: their resources stay out.
    case "$name" in com.google.android.gms.*) return 0 ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$t"/aar/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aar-test/*.aar; do unpack "$aar" "$t/test-classes"; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.alnevia.android.learners
EOF
