#!/usr/bin/env python3
"""git merge driver for build/excluded.txt, as a merge of sets: a path is listed where both sides
list it, or where one side added it. Set up once per clone:
  git config merge.excluded-list.driver 'python3 build/merge_list.py %O %A %B'"""
import sys
base, ours, theirs = (set(open(p).read().split()) for p in sys.argv[1:4])
keep = (ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], 'w').writelines(p + '\n' for p in sorted(keep))
