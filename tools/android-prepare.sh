#!/usr/bin/env bash
# Prepares an old (support-library era) Android app for a plain Maven + Robolectric build.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
#   compile/runtime AARs -> $T/aar/main   and   all AARs (incl. test scope) -> $T/aar/all
# It: explodes each AAR, puts classes.jar (+ libs/*.jar) classes into target/classes
# (test-only AARs into target/test-classes), runs aapt over src/main/res + every AAR's res,
# writes R.java (app package + every AAR's manifest package) and target/resources.ap_,
# and writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-prepare.sh <basedir> <build directory>
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2
mkdir -p "$T"; T=$(cd "$T" && pwd)
AAPT=${AAPT:-aapt}
# AARs (file name = groupId.artifactId-version.aar) whose res are NOT given to aapt, colon-separated
# prefixes. androidx.* 1.0.0 AARs (pulled in by e.g. play-services 17) repeat support 28.0.0's
# resources under the same names, and aapt1 rejects a second definition of an enum attr.
# Their R classes are still generated (--extra-packages), from the support copies of the resources.
AAR_NO_RES=${AAR_NO_RES-androidx.}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
X=$T/aar-exploded
GEN=$T/generated-sources/r
CFG=$T/generated-test-resources/com/android/tools

command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install android-framework-res)" >&2; exit 1; }

# Up to date? (nothing under src/main/res or assets, no manifest, pom, script or AAR newer than the last run)
STAMP=$T/android-prepare.stamp
if [ -f "$STAMP" ] && [ -f "$T/resources.ap_" ] && [ -d "$GEN" ] && [ -f "$CFG/test_config.properties" ] \
   && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$BASE/pom.xml" "${BASH_SOURCE[0]}" "$T/aar" -newer "$STAMP" -print -quit)" ]; then
  echo "android-prepare: up to date"; exit 0
fi

rm -rf "$X" "$GEN" && mkdir -p "$X/main" "$X/test" "$GEN" "$CFG" "$T/classes" "$T/test-classes"

manifest_pkg() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*package="\([^"]*\)"/\1/'; }
explode() {   # $1 = aar, $2 = exploded dir, $3 = where its classes go
  mkdir -p "$2" && unzip -q -o "$1" -d "$2"
  if [ -f "$2/classes.jar" ]; then unzip -q -o "$2/classes.jar" -d "$3"; fi
  for j in "$2"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$3"; done
  return 0
}

res_args=() ; pkgs=()
shopt -s nullglob
for aar in "$T"/aar/main/*.aar; do
  n=$(basename "$aar" .aar); d=$X/main/$n
  explode "$aar" "$d" "$T/classes"
  skip=no; for pre in ${AAR_NO_RES//:/ }; do case $n in "$pre"*) skip=yes;; esac; done
  if [ $skip = no ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(manifest_pkg "$d/AndroidManifest.xml"); [ -n "$p" ] && pkgs+=("$p")
done
for aar in "$T"/aar/all/*.aar; do           # test-scope-only AARs (e.g. androidx.test:monitor)
  n=$(basename "$aar"); [ -f "$T/aar/main/$n" ] && continue
  explode "$aar" "$X/test/${n%.aar}" "$T/test-classes"
done

# Some old AARs (e.g. compact-calendar-view) ship R*.class in classes.jar; drop them, aapt's R.java replaces them
for p in "${pkgs[@]}"; do rm -f "$T/classes/${p//.//}"/R.class "$T/classes/${p//.//}"/R\$*.class; done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
PROPS
echo "android-prepare: ${#pkgs[@]} AARs exploded into target/classes; R.java for the app + $(echo "$extra" | tr ":" "\n" | wc -l) library packages; $T/resources.ap_"
touch "$STAMP"
