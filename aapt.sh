# Unpacks the androidx AARs into target/classes and makes R (app.sellatra.ui and each
# library's package) from src/main/res and the AARs' res with Debian's aapt.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes
S=""; P=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*')
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i -E -e "/<attr name=\"android:lStar\"/d" -e "s#<id name=\"([^\"]*)\"\s*/>#<item name=\"\1\" type=\"id\"/>#g" {} +
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --custom-package app.sellatra.ui --extra-packages "${P#:}" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=app.sellatra.ui
P
