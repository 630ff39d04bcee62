#!/usr/bin/env bash
# Run by Maven before it compiles: fetches the libraries of libs.txt, puts their classes into
# target/classes, and builds R and the resource apk with Debian's aapt for Kotlin and Robolectric.
set -euo pipefail
t=$PWD/target/android
rm -rf "$t" target/classes/META-INF/services
mkdir -p "$t/r" "$t/lstar/res/values" target/classes/META-INF/services target/test-classes/com/android/tools
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  grep -v '^#' libs.txt | while IFS=: read -r g a v type; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-aar}</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done
  echo '</dependencies></project>'
} > "$t/pom.xml"
mvn -q -B -f "$t/pom.xml" dependency:copy-dependencies -DoutputDirectory="$t/lib"
take() { # unzips a jar into target/classes, joining the service lists that several jars hold
  unzip -qo "$1" -x 'META-INF/services/*' module-info.class -d target/classes 2>/dev/null
  unzip -qo "$1" 'META-INF/services/*' -d "$t/svc" 2>/dev/null && for s in "$t"/svc/META-INF/services/*; do
    cat "$s" >> "target/classes/META-INF/services/${s##*/}"; done; rm -rf "$t/svc"
}
res=() pkgs=()
for f in "$t"/lib/*; do
  if [[ $f == *.jar ]]; then take "$f"; continue; fi
  d=${f%.aar}; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && take "$d/classes.jar"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*\bpackage="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
# Debian's aapt reads neither aapt2's short <id name="x"/> nor androidx.core's android:lStar (API 31).
find "$t/lib" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item name="\1" type="id"\/>/g' {} +
echo '<manifest package="android"/>' > "$t/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$t/lstar/res/values/attrs.xml"
aapt package -f -x -M "$t/lstar/AndroidManifest.xml" -S "$t/lstar/res" -F "$t/lstar.apk"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$t/lstar.apk" -F "$t/res.apk" -J "$t/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" 2> "$t/aapt.log" || { cat "$t/aapt.log"; exit 1; }
javac -nowarn -d target/classes $(find "$t/r" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jg.nm\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/res.apk" > target/test-classes/com/android/tools/test_config.properties
