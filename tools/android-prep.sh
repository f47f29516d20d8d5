#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class path,
# makes R with Debian's aapt from src/main/res and the libraries' res/, and writes the resource package
# and manifest that Robolectric loads (com/android/tools/test_config.properties).
# Usage: android-prep.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
build=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes/com/android/tools" "$build/test-classes" "$build/generated-sources/r"

# unpack each AAR that Maven copied once into a folder of its own
for f in "$build"/aar/*.aar "$build"/aar-test/*.aar; do
    [ -d "${f%.aar}" ] && continue
    unzip -qo "$f" -d "${f%.aar}"
    # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag
    find "${f%.aar}" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
done

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$build"/aar/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$build/classes"
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$build/classes"; done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$build"/aar-test/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$build/test-classes"
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$build/generated-sources/r" --extra-packages "$extra" \
    -F "$build/resources.ap_"

cat > "$build/classes/com/android/tools/test_config.properties" <<EOF
android_custom_package=com.evrencoskun.warehouse
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
EOF
