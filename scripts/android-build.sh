#!/bin/bash
# Unpacks the AAR dependencies onto the class path, runs aapt over the app's and the AARs'
# resources (R classes and the resource package that Robolectric loads), and makes the TLS
# certificate that the stand-in server and the tests' JVM share.
set -e
T=target
rm -rf $T/generated-sources/r && mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/tls
RES=(-S src/main/res) PKGS=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
MANIFEST=src/main/AndroidManifest.xml
ASSETS=; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
MIN=$(grep -o 'minSdkVersion="[0-9]*"' $MANIFEST | grep -o '[0-9]*')
TARGET=$(grep -o 'targetSdkVersion="[0-9]*"' $MANIFEST | grep -o '[0-9]*')
aapt package -f -m --auto-add-overlay "${RES[@]}" --extra-packages "$EXTRA" \
  -I /usr/share/android-framework-res/framework-res.apk $ASSETS -M $MANIFEST \
  -J $T/generated-sources/r -F $T/app.ap_ --min-sdk-version "$MIN" --target-sdk-version "$TARGET"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.soltazo
PROPS
if [ ! -f $T/tls/server.p12 ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=ip:127.0.0.1,dns:localhost -storetype PKCS12 -keystore $T/tls/server.p12 \
    -storepass changeit -keypass changeit >/dev/null
fi
