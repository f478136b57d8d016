#!/bin/sh
# Resource step of the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the
# compile class path, links every res/ folder with Debian's aapt2 and writes
# the R classes that no checked-in R.java holds, plus Robolectric's config.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-zips $T/generated-sources/r $T/resources.ap_
mkdir -p $T/aar $T/res-zips $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
LIBS=""; PKGS=""
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar/$n
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-zips/$n.zip
    LIBS="$LIBS -R $T/res-zips/$n.zip"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
# Every checked-in R.java pins its values: pkg:type/name = 0x7f......
IDS=$T/stable-ids.txt; : > $IDS
for r in $(find src/main/java -name R.java); do
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  awk '
    /static (final )?class [a-z]+ / { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i+1) }
    /static (final )?int [A-Za-z0-9_]+ *= *[0-9]+;/ && type != "styleable" {
      line = $0; sub(/.*static (final )?int /, "", line); split(line, b, "="); name = b[1]; gsub(/ /, "", name)
      val = b[2]; gsub(/[ ;]/, "", val)
      printf "com.lordavia.audiofitplus:%s/%s = 0x%08x\n", type, name, val }' "$r" >> $IDS
  PKGS="$PKGS:$pkg"
done
sort -u -o $IDS $IDS
PKGS="$PKGS:com.lordavia.commonui"
aapt2 compile --dir src/main/res -o $T/res-zips/app.zip
if ! aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --extra-packages "${PKGS#:}" --stable-ids $IDS --java $T/r-all \
  $([ -d src/main/assets ] && echo -A src/main/assets) -o $T/resources.ap_ $LIBS -R $T/res-zips/app.zip > $T/link.log 2>&1; then
  grep -v warn $T/link.log; echo "aapt2 link failed"; exit 1
fi
# Keep the generated R only for packages that hold no checked-in R.java.
for r in $(cd $T/r-all && find . -name R.java); do
  [ -f "src/main/java/$r" ] && continue
  mkdir -p "$T/generated-sources/r/$(dirname "$r")" && cp "$T/r-all/$r" "$T/generated-sources/r/$r"
done
rm -rf $T/r-all
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
