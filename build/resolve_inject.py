import re, sys
# Resolves conflicts in WalletComponent/DaggerAppComponent-style files: keeps every live line of both
# sides; a '// not yet compiled: X' pair stays only where neither side has X's line live.
f = sys.argv[1]
s = open(f).read()
def res(m):
    a, b = m.group(1).split('\n'), m.group(2).split('\n')
    lines = [l for l in a + b if l != '']
    live = [l for l in lines if not l.strip().startswith('//')]
    out = []
    i = 0
    for l in lines:
        if l in out and not l.strip().startswith('// not yet'): continue
        out.append(l)
    res = []
    j = 0
    while j < len(out):
        l = out[j]
        if l.strip().startswith('// not yet compiled:') and j + 1 < len(out):
            code = out[j+1].strip()[3:]
            if any(x.strip() == code for x in live) or any(r.strip() == l.strip() for r in res):
                j += 2; continue
            res += [l, out[j+1]]; j += 2; continue
        res.append(l); j += 1
    return '\n'.join(res) + '\n'
s = re.sub(r'<<<<<<< [^\n]*\n(.*?)=======\n(.*?)>>>>>>> [^\n]*\n', res, s, flags=re.S)
open(f, 'w').write(s)
