#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build folder as $1:
#  - unpacks each Android library (AAR) that Maven copied to $1/aars, puts its classes in $1/classes
#    and hands its res/ to aapt;
#  - copies the sources that compile (src/main/java less build/excluded-sources.txt) and the
#    library stand-ins of stubs/android to $1/included-src;
#  - makes R (the app's and each library's) with Debian's aapt, and the resource package that
#    Robolectric reads (named in com/android/tools/test_config.properties on the test class path).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
    # aapt 10 refuses a format given again to a framework attribute (android:alpha in constraintlayout)
    [ -d "$dir/res/values" ] && sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir"/res/values/*.xml
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

rm -rf "$target/included-src" && mkdir -p "$target/included-src"
# the app's and the stand-ins' classes are made anew each build, so that no class of a source now
# left out lingers from an earlier one (the AARs' classes beside them stay)
rm -rf "$target/classes/com/wl" "$target/classes/com/qiniu" "$target/classes/com/westock"
for d in $(cd "$root/stubs/android" && find . -mindepth 2 -maxdepth 2 -type d); do rm -rf "$target/classes/$d"; done
(cd "$root/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxF -f <(grep -v '^#' "$root/build/excluded-sources.txt" | sed '/^$/d') \
  | xargs -r cp --parents -t "$target/included-src")
# stand-ins for libraries that no registry serves (stubs/android, see the README)
[ -d "$root/stubs/android" ] && cp -r "$root/stubs/android/." "$target/included-src/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wl.trade
EOF
