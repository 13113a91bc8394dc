#!/usr/bin/env bash
# Android step of the Maven build; exec-maven-plugin runs it in generate-sources.
#  1. explodes the AARs that maven-dependency-plugin copied to target/aar/{main,test}
#     and puts their classes.jar (+ libs/*.jar) on the classpath by extracting them
#     into target/classes (app AARs) or target/test-classes (test-only AARs, e.g.
#     androidx.test:monitor that Robolectric needs)
#  2. runs Debian's aapt (aapt1) over src/main/res + every AAR's res/ -> target/resources.ap_
#     and R.java for the app package, every AAR package and the extra packages given
#  3. writes com/android/tools/test_config.properties so Robolectric uses that apk + manifest
# Usage: android-res.sh <basedir> <build dir> <extra R packages, colon separated, may be "">
set -euo pipefail

BASE=$1
T=$2
EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAR=${JAR:-jar}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$T/aar/exploded
GEN=$T/generated-sources/r
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
pkgs=()
for scope in main test; do
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$EXPLODED/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && "$JAR" xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
    [ "$scope" = main ] || continue
    # aapt1 does not know aapt2's <id name="x"/> shorthand (lifecycle, savedstate, activity)
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    # library code refers to <its package>.R: generate one for every AAR that has resources
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# consumed: the next build copies afresh, so a changed version leaves no stale AAR behind
rm -rf "$T/aar/main" "$T/aar/test"

if [ -n "$EXTRA" ]; then pkgs+=(${EXTRA//:/ }); fi
extra=$(IFS=:; echo "${pkgs[*]}")

# framework-res.apk is API 29, but androidx.core >= 1.7 declares android:lStar (API 31,
# id 0x01010647). A second, tiny "android" package that defines just that attribute lets
# aapt resolve it; R.styleable.ColorStateListItem then holds the real framework id.
COMPAT=$T/aapt-compat
mkdir -p "$COMPAT/res/values"
echo '<manifest package="android"/>' > "$COMPAT/AndroidManifest.xml"
cat > "$COMPAT/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
"$AAPT" package -f -x -M "$COMPAT/AndroidManifest.xml" -S "$COMPAT/res" -F "$COMPAT/android-lstar.apk"

asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi

# The two "android" packages make aapt print "ResourceType W ... entry count inconsistent"
# warnings: harmless, filtered out. App res comes first, so it overrides library res.
if ! "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK" -I "$COMPAT/android-lstar.apk" \
    -S "$BASE/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1; then
  cat "$T/aapt.log" >&2
  exit 1
fi
grep -v '^ResourceType W' "$T/aapt.log" >&2 || true

# Read by Robolectric 4.18.1 (DefaultManifestFactory) from the test classpath.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EOF
