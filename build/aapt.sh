#!/bin/bash
# Build step run by Maven (initialize): unpacks every AAR that Maven copied into target/aar,
# puts their classes on the class path (in target/classes), and has Debian's aapt compile src/main/res
# with each AAR's res/ into target/resources.ap_ and write R (and ButterKnife's R2) for every package.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes

if [ ! -f $T/aar.stamp ] || [ -n "$(find $T/aar -name '*.aar' -newer $T/aar.stamp)" ]; then
  for a in $T/aar/*.aar; do
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  done
  # a stand-in in stubs/ that takes the place of a library class wins over the library's copy
  for c in $(cd stubs && find . -name '*.java' | sed 's/\.java$//'); do rm -f "$T/classes/$c.class" "$T/classes/$c"\$*.class; done
  touch $T/aar.stamp
fi

RES=(-S src/main/res)
PKGS=com.prilavo.kiwi_common:com.prilavo.kiwi_core
for d in $T/aar/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"

for p in com/ixnofen/bpbuddy com/prilavo/kiwi_common; do
  sed 's/public final class R {/public final class R2 {/' $T/generated-sources/r/$p/R.java > $T/generated-sources/r/$p/R2.java
done

# the server stand-in's HTTPS key, for every host in stubs/hosts, and a trust store holding its certificate
if [ ! -f $T/standin-trust.p12 ] || [ stubs/hosts -nt $T/standin-trust.p12 ]; then
  rm -f $T/standin.p12 $T/standin-trust.p12 $T/standin.cer
  SAN=$(awk '$2 != "localhost" {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin.example -ext "SAN=$SAN" \
    -keystore $T/standin.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias standin -keystore $T/standin.p12 -storetype PKCS12 -storepass changeit -file $T/standin.cer 2>/dev/null
  keytool -importcert -noprompt -alias standin -file $T/standin.cer -keystore $T/standin-trust.p12 -storetype PKCS12 \
    -storepass changeit 2>/dev/null
fi
