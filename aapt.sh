#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied, puts
# their classes beside the project's (main AARs in target/classes, Robolectric's in
# target/test-classes), and links their resources with src/main/res into target/resources.apk,
# which Robolectric loads. The androidx R classes go to target/generated-sources/r; the app's own R
# is the committed src/main/java/com/obranex/gtasa/R.java, whose numbers res/values/public.xml pins.
set -euo pipefail
t=target
rm -rf $t/aar $t/flat $t/generated-sources/r
mkdir -p $t/aar $t/flat $t/generated-sources/r $t/classes $t/test-classes
packages=() overlays=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar) scope=$(basename "$(dirname "$aar")")
    mkdir -p $t/aar/$name
    (cd $t/aar/$name && jar xf "../../../$aar")
    classes=$t/classes; [ "$scope" = test ] && classes=$t/test-classes
    (cd $classes && jar xf "../aar/$name/classes.jar" && rm -rf META-INF)
    [ "$scope" = main ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml)")
    if [ -d $t/aar/$name/res ]; then
        aapt2 compile --dir $t/aar/$name/res -o $t/flat/$name.zip
        overlays+=(-R $t/flat/$name.zip)
    fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -o $t/resources.apk -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay "${overlays[@]}" $t/flat/app.zip \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --java $t/generated-sources/r
rm -rf $t/generated-sources/r/com
