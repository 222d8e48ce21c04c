#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs that pom.xml copies and joins their classes into
# one jar, builds the native signer stand-ins of stubs/native, gathers the assets, makes R for the
# app and for every library package with resources (Debian's aapt v1), and writes the
# test_config.properties that Robolectric reads the compiled resources from.
set -euo pipefail
target="$(cd "$1" && pwd)"
aars="$target/aar"
root="$(pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

# again when an AAR is newer than the joined jar or not unpacked yet (a copied AAR keeps the time
# of its repository file, which can be older)
if [ ! -f "$aars/ext/aar-classes.jar" ] || [ -n "$(find "$aars" -maxdepth 1 -name '*.aar' -newer "$aars/ext/aar-classes.jar")" ] \
    || [ -n "$(for aar in "$aars"/*.aar; do [ -d "${aar%.aar}" ] || echo "$aar"; done)" ]; then
  for aar in "$aars"/*.aar; do
    rm -rf "${aar%.aar}" && mkdir -p "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
  done
  rm -rf "$aars/.classes" && mkdir -p "$aars/.classes" "$aars/ext"
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] && (cd "$aars/.classes" && jar xf "$jar")
  done
  rm -rf "$aars/.classes/META-INF"
  jar cf "$aars/ext/aar-classes.jar" -C "$aars/.classes" .
fi

mkdir -p "$target/native"
java_home="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
for c in stubs/native/*.c; do
  gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" -o "$target/native/lib$(basename "${c%.c}").so" "$c"
done

res_args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # classes only: the code takes pictureselector's LocalMedia (its layouts need constraintlayout),
  # and material-dialogs' classes need the old support library (its resources clash with androidx)
  case "$(basename "$dir")" in pictureselector|support-*) continue;; esac
  # aapt v1 does not read <id name="x"/>
  find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' {} +
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
packages+=(com.peltebex.app com.peltebex.haloui com.hzw.nested com.mobile.auth)

# the article template's assets: the app's stylesheets and jQuery from its webjar
mkdir -p "$target/assets" "$target/generated-sources/r" "$target/res"
cp src/main/assets/* "$target/assets/"
(cd "$aars" && jar xf jquery.jar META-INF/resources/webjars/jquery/3.6.0/jquery.min.js)
cp "$aars/META-INF/resources/webjars/jquery/3.6.0/jquery.min.js" "$target/assets/jquery-3.6.0.min.js"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -A "$target/assets" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$framework" -F "$target/res/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.peltebex.weddingheadlines
PROPS
