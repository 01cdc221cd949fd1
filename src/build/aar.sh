#!/bin/bash
# aar.sh BASEDIR BUILDDIR  (run by maven-antrun-plugin in generate-sources; env JETIFIER_CP = jetifier class path)
# AARs were copied by maven-dependency-plugin to BUILDDIR/aars/<scope>/<groupId>.<artifactId>-<version>.aar.
# 1) jetify the non-androidx AARs that still reference android.support
# 2) unzip each AAR; its classes.jar (+ libs/*.jar) go into target/classes (test scope: target/test-classes)
# 3) aapt v1: src/main/res + every AAR res/ -> BUILDDIR/app-res.apk and R.java in BUILDDIR/generated-sources/r
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aar-jetified"; mkdir -p "$T/aar" "$T/aar-jetified" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
jet=()
for f in "$T"/aars/*/*.aar; do
  n=$(basename "$f")
  case "$n" in androidx.*|com.google.android.material.*) continue ;; esac
  if unzip -p "$f" classes.jar > "$T/aar/tmp.jar" && unzip -p "$T/aar/tmp.jar" | grep -ac 'android/support/' >/dev/null; then
    jet+=("$f" "$T/aar-jetified/$(basename "$(dirname "$f")")-$n")
  fi
done
rm -f "$T/aar/tmp.jar"
if [ ${#jet[@]} -gt 0 ]; then
  echo "jetifying: ${jet[*]}"
  "${JAVA:-java}" -cp "$JETIFIER_CP" "$B/src/build/Jetify.java" "${jet[@]}"
fi
res=(); libs=()
for f in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$f")"); n=$(basename "$f" .aar); d="$T/aar/$n"
  [ -f "$T/aar-jetified/$scope-$n.aar" ] && f="$T/aar-jetified/$scope-$n.aar"
  unzip -qq -o "$f" -d "$d"
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  # Kotlin 1.7 can't read the module files that newer Kotlin wrote into the test libraries
  skip=(); [ "$scope" = test ] && skip=(-x 'META-INF/*.kotlin_module')
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$out" "${skip[@]}"
  done
  [ "$scope" = test ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # R only for libraries that reference resources; androidx.cardview's R.java is kept in src/main/java
  [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ] && libs+=("$p" "$d/R.txt")
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${res[@]}" -J "$T/generated-sources/r" -F "$T/app-res.apk" \
  --extra-packages com.cc.utils:com.cc.pay --output-text-symbols "$T"
# A library's R = the symbols of its R.txt with the app's ids (as Gradle does), not aapt's full table per package.
for ((i = 0; i < ${#libs[@]}; i += 2)); do
  o="$T/generated-sources/r/${libs[i]//.//}/R.java"; mkdir -p "$(dirname "$o")"
  awk -v pkg="${libs[i]}" 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    ($2 " " $3) in id { body[$2] = body[$2] "    public static " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$T/R.txt" "${libs[i+1]}" > "$o"
done
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, $T/app-res.apk"
