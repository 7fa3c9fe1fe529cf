#!/bin/sh
# Run by Maven (generate-sources) after the AARs are copied to target/aar/*.aar:
# unzips each AAR, puts its classes.jar into target/classes (test-only AARs such as
# androidx.test:monitor too), then lets aapt build R.java (app + every library
# package) and the binary resources target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res="-S src/main/res"; pkgs=""
for aar in target/aar/*.aar; do
  d="${aar%.aar}"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    # aapt v1 does not know the short form <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
  fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  $res --extra-packages "${pkgs#:}" \
  -J target/generated-sources/r -F target/resources.ap_
