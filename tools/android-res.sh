#!/usr/bin/env bash
# Links app resources + AAR resources with Debian's aapt (v10, API 29 framework) and
# puts every AAR's classes.jar content into target/classes.
#   usage: android-res.sh <basedir> <targetdir>
set -euo pipefail
BASE=$1
TARGET=$2
AAR_FILES=$TARGET/aar-files           # *.aar, copied by maven-dependency-plugin:copy-dependencies
AARS=$TARGET/aar                       # each AAR unzipped into its own folder
OUT=$TARGET/android                    # resources.ap_ for Robolectric
GEN=$TARGET/generated-sources/r        # R.java files (added as source root by build-helper)
CLASSES=$TARGET/classes
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES_EXTRA=com.cyrotec         # further packages that get an R class with the app's ids

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs Debian packages: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

rm -rf "$OUT" "$GEN" "$AARS"
mkdir -p "$OUT" "$GEN" "$CLASSES" "$OUT/assets" "$AARS"
for f in "$AAR_FILES"/*.aar; do
  unzip -qo "$f" -d "$AARS/$(basename "$f" .aar)"
done
# aapt 1 links against the API 29 framework: drop library resource folders for API 30+
# (values-v31, drawable-v30, values-night-v31 ...); on SDK 35 the lower-API variants are used instead
find "$AARS" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
  -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
# aapt 1 cannot read some things that AGP's aapt2 accepts in compiled AAR values files:
#  - the <id name="x"/> short form              -> <item type="id" name="x"/>
#  - a format on a framework attr in a styleable -> drop the format (constraintlayout 2.x)
#  - a percentage in <dimen> (material 1.6+)      -> <item type="dimen" format="fraction">
#  - android:lStar (API 31) in core 1.7+'s ColorStateListItem styleable -> dropped here; the
#    R field ColorStateListItem_android_lStar that core's code reads is aliased after aapt
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
  s{<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  s{<attr name="android:lStar"\s*/>}{}g;'
#  - aapt2 <macro> (material 1.7+): inline every @macro/name and drop the <macro> definitions
macros=$(find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r cat | \
  perl -0ne 'while (m{<macro name="([^"]+)">(.*?)</macro>}gs) { print "$1\t$2\n" }')
if [ -n "$macros" ]; then
  printf '%s\n' "$macros" > "$OUT/macros.tsv"
  { find "$AARS" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r grep -lZ -e '@macro/' -e '<macro ' || true; } | \
    MACROS="$OUT/macros.tsv" xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open my $f, "<", $ENV{MACROS} or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      s{\s*<macro name="[^"]+">.*?</macro>}{}gs;
      for my $pass (1..5) { s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }'
fi
#  - a forward reference "@id/x" to an id that the same file declares later -> "@+id/x"
find "$AARS" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'

res_args=(-S "$BASE/src/main/res")
packages=("$APP_PACKAGES_EXTRA")
for aar in "$AARS"/*/; do
  aar=${aar%/}
  # classes of the library (and any jars it bundles in libs/) go to target/classes
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d "$CLASSES"
  fi
  for j in "$aar"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"
  done
  # library resources, and the library package that needs its own R class
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  if [ -n "$pkg" ] && { [ -d "$aar/res" ] || [ -s "$aar/R.txt" ]; }; then
    packages+=("$pkg")
  fi
  if [ -d "$aar/assets" ]; then cp -r "$aar/assets/." "$OUT/assets/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$OUT/assets/"; fi
# a library's module descriptor or multi-release tree must not turn target/classes into a module
rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions"

# Only the app's R.java comes from aapt; its nested classes are made non-final so that each
# library package (and com.cyrotec) gets a tiny R whose nested classes extend the app's.
# Compiled library code does getstatic androidx/appcompat/R$attr.x, which the JVM resolves
# through the superclass; app code still sees compile-time constants.
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
APP_R="$GEN/${APP_PKG//.//}/R.java"
perl -pi -e 's{^(\s*)public static final class (\w+) \{}{$1public static class $2 \{}' "$APP_R"
perl -pi -e 's{^(\s*)public static final int ColorStateListItem_lStar\s*=\s*(\d+);}{$&\n$1public static final int ColorStateListItem_android_lStar = $2;}' "$APP_R"
types=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "/** generated by android-res.sh: same ids as $APP_PKG.R */"
    echo "public final class R {"
    echo "  private R() {}"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"
  } > "$GEN/${pkg//.//}/R.java"
done
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
echo "android-res.sh: linked $(( ${#res_args[@]} / 2 )) res dirs, R for $(( ${#packages[@]} + 1 )) packages"
