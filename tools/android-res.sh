#!/usr/bin/env bash
# Build step: unpacks the AAR dependencies, makes R and the resource apk with Debian's aapt,
# writes Robolectric's test_config.properties and the stub backend's TLS keystores.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar" "$gen"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
# The project holds its own com.midano.goldsteward.Manifest.
rm -f "$gen/com/midano/goldsteward/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.midano.goldsteward
EOF

# TLS for the stub backend: its key, and a trust store holding its certificate.
if [ ! -f "$target/stub-keystore.jks" ]; then
    san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$base/stubs/hosts")
    keytool -genkeypair -keystore "$target/stub-server.jks" -storepass changeit -keypass changeit \
        -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "san=$san" >/dev/null 2>&1
    keytool -exportcert -keystore "$target/stub-server.jks" -storepass changeit -alias backend \
        -file "$target/stub-backend.cer" >/dev/null 2>&1
    keytool -importcert -noprompt -keystore "$target/stub-keystore.jks" -storepass changeit \
        -alias backend -file "$target/stub-backend.cer" >/dev/null 2>&1
fi
