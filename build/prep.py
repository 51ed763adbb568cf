"""Run by Maven before compiling (args: offline=true|false, local repository): fetches build/deps.txt, puts the
libraries' classes in target/classes, runs aapt, writes R and the view bindings. A step is skipped while its inputs stand."""
import glob, hashlib, os, re, subprocess as sp, sys
from xml.etree import ElementTree as ET

T, APP, GEN = 'target', 'com.brariro.android.liftgym', 'target/generated-sources/android'
JET = ('rxbinding-appcompat-v7', 'rxbinding-design')


def run(cmd, ok=(0,)):
    p = sp.run(cmd, stdout=sp.PIPE, stderr=sp.STDOUT, text=True)
    if p.returncode not in ok:
        sys.exit(p.stdout + '\nfailed (%d): %s' % (p.returncode, ' '.join(cmd[:6])))
    return p.stdout


def rd(f):
    return open(f, encoding='utf-8').read() if os.path.exists(f) else None


def wr(f, s):
    if rd(f) != s:
        os.makedirs(os.path.dirname(f), exist_ok=True)
        open(f, 'w', encoding='utf-8').write(s)


def md5(*a):
    return hashlib.md5(repr(a).encode()).hexdigest()


def ids(s):
    return {re.search(r'name="([^"]+)"', m).group(1) for m in re.findall(r'<item\b[^>]*type="id"[^>]*>', s)}


deps = [l.replace(':', ' ').split() for l in open('build/deps.txt') if l.strip()]
libs = [(a, '%s/%s.%s-%s.%s' % (T + ('/jet' if a in JET else '/deps'), g, a, v, t), t) for g, a, v, t in deps if t != 'tool']
key = md5(deps, rd(__file__), rd('build/Jetify.java'))

# 1. the closure, each artifact without its dependencies; tools with theirs
if rd(T + '/deps/.ok') != key:
    x = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    wr(T + '/deps.xml', '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
       '<version>1</version><dependencies>%s</dependencies></project>' % ''.join(
           '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s</dependency>'
           % (g, a, v, '' if t == 'tool' else '<type>%s</type>%s' % (t, x)) for g, a, v, t in deps))
    run(['mvn', '-B', '-q', '-Dmaven.repo.local=' + sys.argv[2]] + ['-o'] * (sys.argv[1] == 'offline=true') +
        ['-f', T + '/deps.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies',
         '-DoutputDirectory=deps', '-Dmdep.prependGroupId'])
    wr(T + '/deps/.ok', key)

# 2. jetify RxBinding's support modules; all classes into target/classes; AAR res made acceptable to aapt v1
if rd(T + '/classes/.ok') != key:
    jet = [f for a, f, t in libs if a in JET]
    run(['java', '-cp', ':'.join(glob.glob(T + '/deps/*.jar')), 'build/Jetify.java'] +
        [y for f in jet for y in (f.replace('/jet/', '/deps/'), f)])
    refs, known = set(), set()
    ex = ['-x', 'module-info.class', 'META-INF/versions/*']
    for a, f, t in libs:
        u = T + '/aar/' + os.path.basename(f)
        run(['rm', '-rf', u])
        os.makedirs(u)
        run(['unzip', '-qo', f, '-d', T + '/classes' if t == 'jar' else u] + ex * (t == 'jar'), (0, 11))
        for j in [u + '/classes.jar'] + glob.glob(u + '/libs/*.jar'):
            if os.path.exists(j):
                run(['unzip', '-qo', j, '-d', T + '/classes'] + ex, (0, 11))
        for r in glob.glob(u + '/res/*/*.xml'):
            q = r.split('/')[-2]
            v = re.search(r'-v(\d+)', q)
            if v and int(v.group(1)) >= 30:
                run(['rm', '-rf', os.path.dirname(r)])
                continue
            s = rd(r)
            if q.startswith('values'):
                s = re.sub(r'<id (name="[^"]+")\s*(/>|>\s*</id>)', r'<item type="id" \1/>', s)

                def sty(m):
                    seen = set()

                    def at(n):
                        k = re.search(r'name="([^"]+)"', n.group(0)).group(1)
                        if k in seen:
                            return ''
                        seen.add(k)
                        return re.sub(r'\s*format="[^"]*"', '', n.group(0)) if k.startswith('android:') else n.group(0)
                    return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', at, m.group(0), flags=re.S)
                s = re.sub(r'<declare-styleable.*?</declare-styleable>', sty, s, flags=re.S)
                known |= ids(s)
            refs |= set(re.findall(r'@\+id/(\w+)', s))
            wr(r, s)
    wr(T + '/ids.txt', ' '.join(refs) + '\n' + ' '.join(known))
    wr(T + '/classes/.ok', key)

# 3. aapt: the app's res first, then each library's; every @+id is declared up front (forward references)
app = sorted(glob.glob('src/main/res/*/*.xml'))
akey = md5(key, [(f, os.path.getmtime(f)) for f in app + ['src/main/AndroidManifest.xml']])
if rd(T + '/aapt.ok') != akey or not os.path.exists(T + '/resources.ap_'):
    refs, known = [set(l.split()) for l in rd(T + '/ids.txt').split('\n')]
    for f in app:
        s = rd(f)
        known |= ids(s)
        refs |= set(re.findall(r'@\+id/(\w+)', s))
    wr(T + '/ids/values/ids.xml', '<resources>%s</resources>' % ''.join(
        '<item type="id" name="%s"/>' % i for i in sorted(refs - known)))
    os.makedirs(T + '/sym', exist_ok=True)
    os.makedirs(GEN + '/' + APP.replace('.', '/'), exist_ok=True)
    res = ['src/main/res'] + sorted(glob.glob(T + '/aar/*/res')) + [T + '/ids']
    out = run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--custom-package', APP,
               '-M', 'src/main/AndroidManifest.xml'] + [y for d in res for y in ('-S', d)] +
              ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', GEN,
               '--output-text-symbols', T + '/sym', '-F', T + '/resources.ap_'])
    print('\n'.join(l for l in out.splitlines() if l.strip() and 'watch-v20' not in l and 'translat' not in l))

    # 4. an R per library package: its own symbols with the app's final ids, compiled into target/classes
    sym = {}
    for l in open(T + '/sym/R.txt'):
        p = l.split(' ', 3)
        sym[p[1], p[2]] = (p[0], p[3].strip())
    pk = {}
    for a, f, t in libs:
        u = T + '/aar/' + os.path.basename(f) + '/'
        if os.path.exists(u + 'R.txt'):
            n = re.search(r'package="([^"]+)"', rd(u + 'AndroidManifest.xml')).group(1)
            for l in open(u + 'R.txt'):
                p = l.split(' ', 3)
                if len(p) == 4 and n != APP:
                    pk.setdefault(n, {}).setdefault(p[1], {})[p[2]] = sym.get((p[1], p[2]), (p[0], p[3].strip()))
    src = []
    for n, ty in pk.items():
        src.append('%s/libr/%s/R.java' % (T, n.replace('.', '/')))
        wr(src[-1], 'package %s;public final class R{%s}' % (n, ''.join(
            'public static final class %s{%s}' % (k, ''.join('public static %s %s=%s;' % (j, m, v) for m, (j, v) in
                                                               sorted(fs.items()))) for k, fs in sorted(ty.items()))))
    run(['javac', '--release', '8', '-nowarn', '-d', T + '/classes'] + src)
    wr(T + '/aapt.ok', akey)

# 5. view bindings, one per res/layout file
A = '{http://schemas.android.com/apk/res/android}'
VIEW = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub', 'SurfaceView': 'android.view.SurfaceView',
        'TextureView': 'android.view.TextureView', 'WebView': 'android.webkit.WebView'}
R, B = APP + '.R.', GEN + '/com/brariro/android/databinding/'


def camel(s, up):
    s = ''.join(w[:1].upper() + w[1:] for w in s.split('_'))
    return s if up else s[:1].lower() + s[1:]


made = set()
for f in glob.glob('src/main/res/layout/*.xml'):
    name = os.path.basename(f)[:-4]
    root = ET.parse(f).getroot()
    if root.tag == 'merge':
        continue
    c, fl = camel(name, 1) + 'Binding', {}

    def walk(e, top=0):
        i = (e.get(A + 'id') or '').split('/')[-1]
        if e.tag == 'include':
            if i:
                fl.setdefault(camel(i, 0), (camel(e.get('layout').split('/')[-1], 1) + 'Binding', i, 1))
            return
        if i and e.tag not in ('fragment', 'requestFocus', 'tag'):
            fl.setdefault(camel(i, 0), (e.tag if '.' in e.tag else VIEW.get(e.tag, 'android.widget.' + e.tag), i, 2 * top))
        for x in e:
            walk(x)
    walk(root, 1)
    made.add(B + c + '.java')
    wr(B + c + '.java', (
        'package com.brariro.android.databinding;\nimport android.view.*;\n'
        'public final class {c} implements androidx.viewbinding.ViewBinding {{\nprivate final View $r;\n{fd}'
        'private {c}(View r) {{ $r = r;\n{asg}}}\npublic View getRoot() {{ return $r; }}\n'
        'public static {c} inflate(LayoutInflater i) {{ return inflate(i, null, false); }}\n'
        'public static {c} inflate(LayoutInflater i, ViewGroup p, boolean a) {{\n'
        'View r = i.inflate({R}layout.{n}, p, false);\nif (a) p.addView(r);\nreturn bind(r);\n}}\n'
        'public static {c} bind(View r) {{ return new {c}(r); }}\n}}\n').format(
        c=c, R=R, n=name, fd=''.join('public final %s %s;\n' % (t, k) for k, (t, i, b) in fl.items()),
        asg=''.join(['%s = r.findViewById(%sid.%s);\n' % (k, R, i), '%s = %s.bind(r.findViewById(%sid.%s));\n' % (k, t, R, i),
                     '%s = (%s) r;\n' % (k, t)][b] for k, (t, i, b) in fl.items())))
for f in set(glob.glob(B + '*.java')) - made:
    os.remove(f)
