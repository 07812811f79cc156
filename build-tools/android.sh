#!/bin/sh
# Android steps of the Maven build (called by maven-antrun-plugin from pom.xml).
#   android.sh aars TARGET JARJAR_CLASSPATH
#       Unpacks each AAR that dependency:copy-dependencies put in TARGET/aar: its classes.jar goes
#       into TARGET/classes, its res/ into TARGET/aarx/<aar>/res for aapt. The few libraries built
#       on the old support library get their references moved to androidx (jarjar for classes,
#       sed for layouts), and library values files get the <item type="id"> form that aapt reads.
#   android.sh aapt TARGET
#       Makes R for the app and every library package, and the resource apk Robolectric reads.
set -eu
cmd=$1 target=$2
cd "$(dirname "$0")/.."
base=$(pwd)
case $cmd in
aars)
  cp=$3
  rm -rf "$target/aarx"; mkdir -p "$target/aarx" "$target/classes"
  rules="$target/aarx/support-to-androidx.rules"
  cat > "$rules" <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.content.res.** androidx.core.content.res.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.graphics.drawable.** androidx.core.graphics.drawable.@1
rule android.support.v4.graphics.** androidx.core.graphics.@1
rule android.support.v4.view.animation.** androidx.core.view.animation.@1
rule android.support.v4.util.** androidx.collection.@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
rule android.support.v7.widget.LinearLayoutManager** androidx.recyclerview.widget.LinearLayoutManager@1
rule android.support.v7.widget.GridLayoutManager** androidx.recyclerview.widget.GridLayoutManager@1
rule android.support.v7.widget.** androidx.appcompat.widget.@1
rule android.support.media.** androidx.exifinterface.media.@1
RULES
  : > "$target/aarx/packages.txt"; : > "$target/aarx/resdirs.txt"
  for a in "$target"/aar/*.aar; do
    n=$(basename "$a")
    d="$target/aarx/$n"
    mkdir -p "$d"
    unzip -o -q -d "$d" "$a" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    if [ -f "$d/classes.jar" ]; then
      case $n in
        *.core-0.9.*|*.materialprogressbar.library-1.4.2.aar|*.picasso-*)
          java -cp "$cp" org.pantsbuild.jarjar.Main process "$rules" "$d/classes.jar" "$d/remapped.jar"
          unzip -o -q -d "$target/classes" "$d/remapped.jar" -x 'META-INF/*' ;;
        *) unzip -o -q -d "$target/classes" "$d/classes.jar" -x 'META-INF/*' ;;
      esac
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#android\.support\.v7\.widget\.RecyclerView#androidx.recyclerview.widget.RecyclerView#g' -e 's#android\.support\.v7\.widget\.#androidx.appcompat.widget.#g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$target/aarx/packages.txt"
      echo "$d/res" >> "$target/aarx/resdirs.txt"
    fi
  done ;;
aapt)
  gen="$target/generated-sources/r"
  rm -rf "$gen"; mkdir -p "$gen"
  set -- -S src/main/res
  while read -r r; do set -- "$@" -S "$r"; done < "$target/aarx/resdirs.txt"
  pkgs=$(sort -u "$target/aarx/packages.txt" | grep -v '^com.mirivia.papyrus$' | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "$@" \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" ;;
esac
