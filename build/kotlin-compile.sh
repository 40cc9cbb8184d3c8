#!/usr/bin/env bash
# Run by Maven (process-sources) with the build folder as $1: compiles the Kotlin sources of
# $1/included-src (reading the Java ones beside them) into $1/classes with the embeddable compiler
# and the Kotlin Android Extensions plugin, which makes the kotlinx.android.synthetic views from
# src/main/res/layout. javac then compiles the Java sources against these classes.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
src="$target/included-src"
[ -n "$(find "$src" -name '*.kt' -print -quit)" ] || exit 0
k="$target/kotlinc"
args="$target/kotlinc.args"
# kotlinc leaves its destination off the class path, and target/classes holds the AARs' classes:
# it writes to a folder of its own, copied over afterwards
out="$target/kotlin-classes"
rm -rf "$out"
{
  echo "-d"; echo "$out"
  # the AARs' classes are in $target/classes; the .aar files themselves are no class path entries
  echo "-classpath"; echo "$target/classes:$(tr ':' '\n' < "$target/compile.classpath" | grep -v '\.aar$' | paste -sd:)"
  echo "-jvm-target"; echo "1.8"
  echo "-no-stdlib"; echo "-no-reflect"; echo "-nowarn"
  # android-all carries Kotlin 1.9 module metadata, which this compiler would refuse
  echo "-Xskip-metadata-version-check"
  # android.jar's nullability annotations are warnings for Kotlin in an Android build (it marks them
  # as recently added); android-all carries them plainly
  echo "-Xnullability-annotations=@android.annotation:warn"
  echo "-Xplugin=$(ls "$k"/kotlin-android-extensions-*.jar)"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:package=com.wl.trade"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:variant=main;$root/src/main/res"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:features=views"
  echo "$src"; echo "$target/generated-sources/r"
} > "$args"
java -Xmx3g -cp "$k/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "@$args"
cp -r "$out/." "$target/classes/"
