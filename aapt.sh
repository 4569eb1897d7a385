#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aars/<scope>/.
# 1. unzips each AAR; classes.jar + libs/*.jar -> target/classes (test-scoped AARs -> target/test-classes)
# 2. Debian's aapt links src/main/res + the AARs' res against framework-res.apk:
#    R.java for the app and for every AAR package -> target/generated-sources/r,
#    manifest + resources + assets -> target/resources.ap_ (Robolectric reads it, see test_config.properties)
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
S=() P=()
for aar in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") x=$T/aar/$(basename "$aar" .aar)
  rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$x"/classes.jar "$x"/libs/*.jar; do unzip -qo "$j" -d "$out"; done
  [ "$scope" = test ] && continue
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
    # aapt (v1) does not know aapt2's <id name="..."/> shorthand
    find "$x/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S+=(-S "$x/res")
  fi
done
# androidx.core's attrs use android:lStar (API 31, id 0x01010647), unknown to Debian's framework-res:
# declare it at that id in a stub "android" package (-x: package id 0x01), included as a 2nd -I.
mkdir -p $T/lstar/res/values $T/generated-sources/r
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/lstar/res/values/values.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -I $T/lstar.apk \
  -S src/main/res "${S[@]}" -A src/main/assets -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_ 2> >(grep -v '^ResourceType W' >&2)
