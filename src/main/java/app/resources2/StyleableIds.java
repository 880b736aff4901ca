/*
 * Holds two kinds of fixed data and no behaviour: small int positions, and int arrays whose
 * entries such positions can select. A position reaches an entry only when paired with an array
 * longer than it, and it keeps naming the same entry only while that array keeps its order and
 * length. Each array here lists its values in strictly ascending order with no repeats. The
 * longest, attrsLowerN4, has 65 entries, and no position constant exceeds 64.
 */
package app.resources2;

/*
 * Styleable attribute arrays and the indices into them.
 */
public final class StyleableIds {
    /**
     * Each int here is a constant variable, so the Java compiler copies its value into every class
     * that reads it; changing one without rebuilding those classes leaves them on the old value.
     * Values run from 0 to 64 and many repeat, so two names sharing a value, such as indexA2 and
     * indexA5 at 0, need not refer to the same array or entry.
     */
    public static final int indexA = 5;
    /**
     * Constants ending in 0 form several runs: 0 to 6 from indexF0 to indexL0, 11 to 36 from
     * indexLowerA0 to indexLowerZ0, then 37 here and 39 to 41 at indexB0 to indexD0; no name in
     * the series holds 38.
     */
    public static final int indexA0 = 37;
    /**
     * Constants ending in 1 climb by one per letter from 2 here to 16 at indexO1, then skip to 19
     * and 20 at indexP1 and indexQ1, so positions 17 and 18 carry no name in this run.
     */
    public static final int indexA1 = 2;
    public static final int indexA2 = 0;
    /**
     * Constants ending in 3 climb without a gap from 3 here to 25 at indexW3. A value of 25 needs
     * an array of at least 26 entries, and only attrsLowerW3 (26), attrsUpperO (42) and
     * attrsLowerN4 (65) are that long.
     */
    public static final int indexA3 = 3;
    /**
     * Constants ending in 4 take 12 through 37, one per letter in order from indexA4 to indexZ4.
     * Position 37 lies past the end of every array here except attrsUpperO and attrsLowerN4.
     */
    public static final int indexA4 = 12;
    /**
     * Constants ending in 5 run 0, 1, 2 through indexC5. The series then resumes far higher, at 38
     * with indexLowerA5.
     */
    public static final int indexA5 = 0;
    /**
     * The bare-letter constants from indexA to indexL take 5 through 16 in order. indexN then
     * drops to 3, and indexP to indexZ start again at 0 and climb to 10.
     */
    public static final int indexB = 6;
    public static final int indexB0 = 39;
    public static final int indexB1 = 3;
    public static final int indexB2 = 1;
    public static final int indexB3 = 4;
    public static final int indexB4 = 13;
    public static final int indexB5 = 1;
    public static final int indexC = 7;
    public static final int indexC0 = 40;
    public static final int indexC1 = 4;
    public static final int indexC3 = 5;
    public static final int indexC4 = 14;
    public static final int indexC5 = 2;
    /**
     * Constants ending in 2 stay small and restart often, with 0 at indexA2, indexD2, indexG2,
     * indexJ2 and others. The highest in the series is 11, at indexLowerY2, which only needs an
     * array of 12 entries.
     */
    public static final int indexD = 8;
    public static final int indexD0 = 41;
    public static final int indexD1 = 5;
    public static final int indexD2 = 0;
    public static final int indexD3 = 6;
    public static final int indexD4 = 15;
    public static final int indexE = 9;
    public static final int indexE1 = 6;
    public static final int indexE2 = 1;
    public static final int indexE3 = 7;
    public static final int indexE4 = 16;
    public static final int indexF = 10;
    public static final int indexF0 = 0;
    public static final int indexF1 = 7;
    public static final int indexF3 = 8;
    public static final int indexF4 = 17;
    public static final int indexG = 11;
    public static final int indexG0 = 1;
    public static final int indexG1 = 8;
    public static final int indexG2 = 0;
    public static final int indexG3 = 9;
    public static final int indexG4 = 18;
    public static final int indexH = 12;
    public static final int indexH0 = 2;
    public static final int indexH1 = 9;
    public static final int indexH2 = 1;
    public static final int indexH3 = 10;
    public static final int indexH4 = 19;
    public static final int indexI = 13;
    public static final int indexI0 = 3;
    public static final int indexI1 = 10;
    public static final int indexI3 = 11;
    public static final int indexI4 = 20;
    public static final int indexJ = 14;
    public static final int indexJ0 = 4;
    public static final int indexJ1 = 11;
    public static final int indexJ2 = 0;
    public static final int indexJ3 = 12;
    public static final int indexJ4 = 21;
    public static final int indexK = 15;
    public static final int indexK0 = 5;
    public static final int indexK1 = 12;
    public static final int indexK2 = 1;
    public static final int indexK3 = 13;
    public static final int indexK4 = 22;
    public static final int indexL = 16;
    public static final int indexL0 = 6;
    public static final int indexL1 = 13;
    public static final int indexL2 = 2;
    public static final int indexL3 = 14;
    public static final int indexL4 = 23;
    /**
     * The letter M appears only with the suffixes 1, 3 and 4. The set of suffixes varies by
     * letter, so whether a name exists says nothing about whether a position exists in some array.
     */
    public static final int indexM1 = 14;
    public static final int indexM3 = 15;
    public static final int indexM4 = 24;
    public static final int indexN = 3;
    public static final int indexN0 = 0;
    public static final int indexN1 = 15;
    public static final int indexN2 = 0;
    public static final int indexN3 = 16;
    public static final int indexN4 = 25;
    public static final int indexO0 = 1;
    public static final int indexO1 = 16;
    public static final int indexO2 = 1;
    public static final int indexO3 = 17;
    public static final int indexO4 = 26;
    public static final int indexP = 0;
    public static final int indexP1 = 19;
    public static final int indexP2 = 2;
    public static final int indexP3 = 18;
    public static final int indexP4 = 27;
    public static final int indexQ = 1;
    public static final int indexQ0 = 0;
    public static final int indexQ1 = 20;
    public static final int indexQ3 = 19;
    public static final int indexQ4 = 28;
    public static final int indexR = 2;
    public static final int indexR0 = 1;
    public static final int indexR2 = 0;
    public static final int indexR3 = 20;
    public static final int indexR4 = 29;
    public static final int indexS = 3;
    public static final int indexS0 = 2;
    public static final int indexS1 = 0;
    public static final int indexS2 = 1;
    public static final int indexS3 = 21;
    public static final int indexS4 = 30;
    public static final int indexT = 4;
    public static final int indexT1 = 1;
    public static final int indexT2 = 2;
    public static final int indexT3 = 22;
    public static final int indexT4 = 31;
    public static final int indexU = 5;
    public static final int indexU0 = 0;
    public static final int indexU1 = 2;
    public static final int indexU3 = 23;
    public static final int indexU4 = 32;
    public static final int indexV = 6;
    public static final int indexV0 = 1;
    public static final int indexV2 = 0;
    public static final int indexV3 = 24;
    public static final int indexV4 = 33;
    public static final int indexW = 7;
    public static final int indexW1 = 1;
    public static final int indexW3 = 25;
    public static final int indexW4 = 34;
    public static final int indexX = 8;
    public static final int indexX0 = 0;
    public static final int indexX1 = 2;
    public static final int indexX2 = 0;
    public static final int indexX4 = 35;
    public static final int indexY = 9;
    public static final int indexY0 = 1;
    public static final int indexY1 = 3;
    /**
     * The suffix-3 run that reached 25 at indexW3 restarts here at 0, with no indexX3 in between.
     * Values on either side of this line therefore cannot share a short array: 25 needs at least
     * 26 entries.
     */
    public static final int indexY3 = 0;
    public static final int indexY4 = 36;
    public static final int indexZ = 10;
    public static final int indexZ0 = 2;
    public static final int indexZ1 = 4;
    public static final int indexZ2 = 0;
    public static final int indexZ3 = 1;
    public static final int indexZ4 = 37;
    public static final int indexLowerA0 = 11;
    public static final int indexLowerA1 = 3;
    public static final int indexLowerA2 = 6;
    public static final int indexLowerA3 = 1;
    public static final int indexLowerA4 = 2;
    /**
     * From here the constants ending in 5 climb by one, from 38 up to 54 at indexLowerQ5. Values
     * up to 41 also fit inside attrsUpperO's 42 entries. From 42 upward only attrsLowerN4 is long
     * enough among the arrays shown.
     */
    public static final int indexLowerA5 = 38;
    /**
     * Bare lowercase constants start a run at 0 four times: here (up to 7 at indexLowerI), at
     * indexLowerK, at indexLowerN (up to 6 at indexLowerT) and at indexLowerV (up to 4 at
     * indexLowerZ).
     */
    public static final int indexLowerB = 0;
    public static final int indexLowerB0 = 12;
    public static final int indexLowerB1 = 4;
    public static final int indexLowerB2 = 7;
    public static final int indexLowerB3 = 2;
    public static final int indexLowerB4 = 3;
    public static final int indexLowerB5 = 39;
    public static final int indexLowerC = 1;
    public static final int indexLowerC0 = 13;
    public static final int indexLowerC1 = 5;
    public static final int indexLowerC2 = 8;
    public static final int indexLowerC3 = 3;
    public static final int indexLowerC4 = 4;
    public static final int indexLowerC5 = 40;
    public static final int indexLowerD = 2;
    public static final int indexLowerD0 = 14;
    public static final int indexLowerD1 = 6;
    public static final int indexLowerD2 = 9;
    public static final int indexLowerD3 = 4;
    public static final int indexLowerD4 = 5;
    public static final int indexLowerD5 = 41;
    public static final int indexLowerE = 3;
    public static final int indexLowerE0 = 15;
    public static final int indexLowerE1 = 7;
    public static final int indexLowerE3 = 5;
    public static final int indexLowerE4 = 6;
    public static final int indexLowerE5 = 42;
    public static final int indexLowerF = 4;
    public static final int indexLowerF0 = 16;
    public static final int indexLowerF1 = 8;
    public static final int indexLowerF2 = 0;
    public static final int indexLowerF3 = 6;
    public static final int indexLowerF4 = 7;
    public static final int indexLowerF5 = 43;
    public static final int indexLowerG = 5;
    public static final int indexLowerG0 = 17;
    public static final int indexLowerG1 = 9;
    public static final int indexLowerG2 = 1;
    public static final int indexLowerG3 = 7;
    public static final int indexLowerG4 = 8;
    public static final int indexLowerG5 = 44;
    public static final int indexLowerH = 6;
    public static final int indexLowerH0 = 18;
    public static final int indexLowerH1 = 10;
    public static final int indexLowerH2 = 2;
    public static final int indexLowerH3 = 8;
    public static final int indexLowerH4 = 9;
    public static final int indexLowerH5 = 45;
    public static final int indexLowerI = 7;
    public static final int indexLowerI0 = 19;
    public static final int indexLowerI1 = 11;
    public static final int indexLowerI2 = 3;
    public static final int indexLowerI3 = 9;
    public static final int indexLowerI4 = 10;
    public static final int indexLowerI5 = 46;
    public static final int indexLowerJ0 = 20;
    public static final int indexLowerJ1 = 12;
    public static final int indexLowerJ2 = 4;
    /**
     * After 10 at indexLowerI4, the lowercase suffix-4 run jumps to 12 here and to 14 at
     * indexLowerK4, so 11 and 13 have no name in it.
     */
    public static final int indexLowerJ4 = 12;
    public static final int indexLowerJ5 = 47;
    public static final int indexLowerK = 0;
    public static final int indexLowerK0 = 21;
    /**
     * The suffix-1 run makes a similar jump, from 12 at indexLowerJ1 to 15 here. Positions 13 and
     * 14 have no name in it.
     */
    public static final int indexLowerK1 = 15;
    public static final int indexLowerK2 = 5;
    public static final int indexLowerK3 = 0;
    public static final int indexLowerK4 = 14;
    public static final int indexLowerK5 = 48;
    public static final int indexLowerL = 1;
    public static final int indexLowerL0 = 22;
    public static final int indexLowerL1 = 16;
    public static final int indexLowerL2 = 6;
    public static final int indexLowerL3 = 1;
    public static final int indexLowerL5 = 49;
    public static final int indexLowerM0 = 23;
    public static final int indexLowerM2 = 7;
    public static final int indexLowerM3 = 2;
    /**
     * The lowercase suffix-4 run restarts at 0 here and again at indexLowerO4, then climbs by one
     * to 11 at indexLowerZ4.
     */
    public static final int indexLowerM4 = 0;
    public static final int indexLowerM5 = 50;
    public static final int indexLowerN = 0;
    public static final int indexLowerN0 = 24;
    public static final int indexLowerN1 = 0;
    public static final int indexLowerN2 = 8;
    public static final int indexLowerN3 = 3;
    public static final int indexLowerN5 = 51;
    public static final int indexLowerO = 1;
    public static final int indexLowerO0 = 25;
    public static final int indexLowerO2 = 9;
    public static final int indexLowerO3 = 4;
    public static final int indexLowerO4 = 0;
    public static final int indexLowerO5 = 52;
    public static final int indexLowerP = 2;
    public static final int indexLowerP0 = 26;
    public static final int indexLowerP1 = 0;
    public static final int indexLowerP3 = 5;
    public static final int indexLowerP4 = 1;
    public static final int indexLowerP5 = 53;
    public static final int indexLowerQ = 3;
    public static final int indexLowerQ0 = 27;
    public static final int indexLowerQ1 = 1;
    public static final int indexLowerQ2 = 0;
    public static final int indexLowerQ3 = 6;
    public static final int indexLowerQ4 = 2;
    public static final int indexLowerQ5 = 54;
    public static final int indexLowerR = 4;
    public static final int indexLowerR0 = 28;
    public static final int indexLowerR2 = 1;
    public static final int indexLowerR3 = 7;
    public static final int indexLowerR4 = 3;
    /**
     * Here the suffix-5 run jumps from 54 at indexLowerQ5 to 57. Positions 55 and 56 still exist
     * in a 65-entry array but carry no name in this series; the run then ends at 64 with
     * indexLowerY5.
     */
    public static final int indexLowerR5 = 57;
    public static final int indexLowerS = 5;
    public static final int indexLowerS0 = 29;
    public static final int indexLowerS1 = 0;
    public static final int indexLowerS2 = 2;
    public static final int indexLowerS4 = 4;
    public static final int indexLowerS5 = 58;
    public static final int indexLowerT = 6;
    public static final int indexLowerT0 = 30;
    public static final int indexLowerT1 = 1;
    public static final int indexLowerT2 = 3;
    public static final int indexLowerT3 = 0;
    public static final int indexLowerT4 = 5;
    public static final int indexLowerT5 = 59;
    public static final int indexLowerU0 = 31;
    public static final int indexLowerU1 = 2;
    public static final int indexLowerU2 = 4;
    public static final int indexLowerU3 = 1;
    public static final int indexLowerU4 = 6;
    public static final int indexLowerU5 = 60;
    public static final int indexLowerV = 0;
    public static final int indexLowerV0 = 32;
    public static final int indexLowerV2 = 5;
    public static final int indexLowerV3 = 2;
    public static final int indexLowerV4 = 7;
    public static final int indexLowerV5 = 61;
    public static final int indexLowerW = 1;
    public static final int indexLowerW0 = 33;
    public static final int indexLowerW1 = 0;
    public static final int indexLowerW2 = 6;
    public static final int indexLowerW4 = 8;
    public static final int indexLowerW5 = 62;
    public static final int indexLowerX = 2;
    public static final int indexLowerX0 = 34;
    /**
     * The run that restarted at 0 with indexLowerQ2 reaches 6 at indexLowerW2 and jumps to 10
     * here, leaving 7 to 9 unnamed in it. The next value, 11 at indexLowerY2, needs an array of at
     * least 12 entries.
     */
    public static final int indexLowerX2 = 10;
    public static final int indexLowerX3 = 0;
    public static final int indexLowerX4 = 9;
    public static final int indexLowerX5 = 63;
    public static final int indexLowerY = 3;
    public static final int indexLowerY0 = 35;
    public static final int indexLowerY1 = 0;
    public static final int indexLowerY2 = 11;
    public static final int indexLowerY3 = 1;
    public static final int indexLowerY4 = 10;
    public static final int indexLowerY5 = 64;
    public static final int indexLowerZ = 4;
    public static final int indexLowerZ0 = 36;
    public static final int indexLowerZ1 = 1;
    public static final int indexLowerZ3 = 2;
    public static final int indexLowerZ4 = 11;

    /**
     * Eight entries, so positions 0 to 7 are in range; reading attrsLowerA[8] or beyond throws
     * ArrayIndexOutOfBoundsException. Its first value, 0x010100d4, is also the first value of
     * attrsLowerX1.
     */
    public static final int[] attrsLowerA = {0x010100d4, 0x0101048f, 0x01010540,
            0x7f03019b, 0x7f0301ba, 0x7f0302cf, 0x7f0302d0, 0x7f0304c5};

    /**
     * Two entries, so positions 0 and 1 are valid here and 2 is already out of range.
     */
    public static final int[] attrsLowerJ = {0x7f0302cb, 0x7f0302cc};

    /**
     * Seven entries, positions 0 to 6.
     */
    public static final int[] attrsLowerM = {0x7f030056, 0x7f030060, 0x7f030062,
            0x7f03022c, 0x7f030382, 0x7f0303d7, 0x7f030592};

    /**
     * Eighteen entries, positions 0 to 17. The values 0x7f030479 and 0x7f03047c sit at 16 and 17
     * here but at 37 and 38 in attrsUpperO, so a position belongs to one array, not to a value.
     */
    public static final int[] attrsLowerU = {0x0101011f, 0x01010440, 0x7f03005e,
            0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f,
            0x7f030071, 0x7f030072, 0x7f030074, 0x7f03020e, 0x7f0303e8,
            0x7f0303ea, 0x7f0303eb, 0x7f0303ee, 0x7f030479, 0x7f03047c};

    /**
     * Thirteen entries, positions 0 to 12. Inserting a value anywhere but at the end shifts every
     * later entry by one. Any position at or past the insertion point would then select a
     * different value.
     */
    public static final int[] attrsUpperM = {0x0101013f, 0x01010140, 0x7f0300a4,
            0x7f0300a5, 0x7f0300a6, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa,
            0x7f030120, 0x7f030121, 0x7f030123, 0x7f030124, 0x7f030126};

    /**
     * 42 entries, positions 0 to 41, the second longest array here. It and attrsLowerN4 are the
     * only arrays long enough for positions 26 to 41.
     */
    public static final int[] attrsUpperO = {0x01010034, 0x01010095, 0x01010098,
            0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0300bc, 0x7f0300bd,
            0x7f0300c0, 0x7f0300c1, 0x7f0300c3, 0x7f0300c4, 0x7f0300c5, 0x7f0300c7,
            0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc, 0x7f0300cd,
            0x7f0300d2, 0x7f0300d3, 0x7f0300d4, 0x7f0300d6, 0x7f0300e5, 0x7f0300e6,
            0x7f0300e7, 0x7f0300e8, 0x7f0300e9, 0x7f0300ea, 0x7f0300eb, 0x7f0301ac,
            0x7f030222, 0x7f030230, 0x7f030236, 0x7f030453, 0x7f030479, 0x7f03047c,
            0x7f030499, 0x7f030523, 0x7f03052d};

    /**
     * Seven entries. It shares 0x7f030475 and 0x7f0304a2 with attrsUpperR1, where those values sit
     * at positions 1 and 2 instead of 4 and 6.
     */
    public static final int[] attrsUpperE0 = {0x7f0300bb, 0x7f0300ce, 0x7f0300cf,
            0x7f0300d0, 0x7f030475, 0x7f0304a0, 0x7f0304a2};

    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrsUpperM0 = {0x7f0300e1, 0x7f0300e4};

    /**
     * Three entries. Its middle value 0x7f03037a is also the only entry of attrsUpperU2.
     */
    public static final int[] attrsUpperP0 = {0x7f0300e2, 0x7f03037a, 0x7f030476};

    /**
     * Two entries. attrsLowerM1 holds only the first of them, 0x7f030068, so position 1 is valid
     * here but out of range there.
     */
    public static final int[] attrsUpperT0 = {0x7f030068, 0x7f030069};

    /**
     * Seventeen entries, positions 0 to 16. For example, position 13 selects 0x7f030479 here,
     * while the same 13 selects 0x7f030233 in attrsLowerX1.
     */
    public static final int[] attrsUpperW0 = {0x0101000e, 0x7f03005e, 0x7f03005f, 0x7f03007d,
            0x7f03019b, 0x7f0301ac, 0x7f0301cb, 0x7f0301cc, 0x7f030222, 0x7f03022d,
            0x7f030384, 0x7f030434, 0x7f030453, 0x7f030479, 0x7f03047c, 0x7f030499,
            0x7f03058d};

    /**
     * A single entry, so 0 is its only valid position.
     */
    public static final int[] attrsLowerM1 = {0x7f030068};

    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrsLowerO1 = {0x7f030268, 0x7f0302d6};

    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] attrsLowerR1 = {0x01010109, 0x01010200, 0x7f03020a};

    /**
     * One entry, valid only at position 0.
     */
    public static final int[] attrsLowerV1 = {0x01010220};

    /**
     * 21 entries, positions 0 to 20. 0x7f030479 sits at 17 here.
     */
    public static final int[] attrsLowerX1 = {0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
            0x010101ba, 0x010101e5, 0x7f03005e, 0x7f03005f, 0x7f030130, 0x7f03019b,
            0x7f03022e, 0x7f030231, 0x7f030232, 0x7f030233, 0x7f030237, 0x7f030238,
            0x7f030453, 0x7f030479, 0x7f03047c, 0x7f0304c7, 0x7f0304c8};

    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] attrsUpperR1 = {0x7f0300ba, 0x7f030475, 0x7f0304a2};

    /**
     * Ten entries, positions 0 to 9.
     */
    public static final int[] attrsUpperV1 = {0x0101020d, 0x7f030153, 0x7f030154,
            0x7f030155, 0x7f030156, 0x7f0303d5, 0x7f030440, 0x7f0305af, 0x7f0305b0,
            0x7f0305b1};

    /**
     * Ten entries. Its first four values, 0x010101b7 to 0x010101ba, also appear in attrsLowerX1,
     * but there at positions 1 to 4, one place later.
     */
    public static final int[] attrsLowerE2 = {0x010101b7, 0x010101b8,
            0x010101b9, 0x010101ba, 0x7f030256, 0x7f030261, 0x7f030262,
            0x7f030269, 0x7f03026a, 0x7f03026e};

    /**
     * Twelve entries, positions 0 to 11.
     */
    public static final int[] attrsLowerP2 = {0x010101e5, 0x7f0300a7, 0x7f0300bc,
            0x7f0300be, 0x7f0300bf, 0x7f0300c0, 0x7f030453, 0x7f030479,
            0x7f03047c, 0x7f0304c0, 0x7f0304c7, 0x7f0304c8};

    /**
     * Holds the same two values as attrsUpperC2 but is a separate array object. Comparing the two
     * fields with == gives false, while Arrays.equals compares contents and gives true.
     */
    public static final int[] attrsLowerZ2 = {0x7f03009b, 0x7f03058f};

    /**
     * Two entries, with contents equal to attrsLowerZ2.
     */
    public static final int[] attrsUpperC2 = {0x7f03009b, 0x7f03058f};

    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrsUpperF2 = {0x7f030479, 0x7f03047c};

    /**
     * Three entries. It differs from attrsUpperM2 only at position 0.
     */
    public static final int[] attrsUpperI2 = {0x010104b6, 0x0101057f, 0x7f0302d5};

    public static final int[] attrsUpperM2 = {0x01010034, 0x0101057f, 0x7f0302d5};

    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] attrsUpperQ2 = {0x7f0303ce, 0x7f0304cc, 0x7f030547};

    /**
     * One entry, valid only at position 0.
     */
    public static final int[] attrsUpperU2 = {0x7f03037a};

    /**
     * One entry, valid only at position 0.
     */
    public static final int[] attrsUpperW2 = {0x7f030070};

    /**
     * Ten entries, positions 0 to 9. The values step by one except for the jump from 0x7f03012f to
     * 0x7f030131.
     */
    public static final int[] attrsUpperY2 = {0x7f03012b, 0x7f03012c, 0x7f03012d,
            0x7f03012e, 0x7f03012f, 0x7f030131, 0x7f030132, 0x7f030133,
            0x7f030134, 0x7f030135};

    /**
     * Eight entries, positions 0 to 7.
     */
    public static final int[] attrsLowerJ3 = {0x0101011f, 0x7f03002e, 0x7f030044,
            0x7f03005b, 0x7f03005e, 0x7f03005f, 0x7f03019b, 0x7f030380};

    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] attrsLowerS3 = {0x01010002, 0x010100f2, 0x0101014f};

    /**
     * 26 entries, positions 0 to 25. The values step by one except for the jump from 0x7f0304f9 to
     * 0x7f0304fb.
     */
    public static final int[] attrsLowerW3 = {0x7f0304e3, 0x7f0304e4, 0x7f0304e5,
            0x7f0304e6, 0x7f0304e7, 0x7f0304e8, 0x7f0304e9, 0x7f0304ea,
            0x7f0304eb, 0x7f0304ec, 0x7f0304ed, 0x7f0304ee, 0x7f0304ef,
            0x7f0304f0, 0x7f0304f1, 0x7f0304f2, 0x7f0304f3, 0x7f0304f4,
            0x7f0304f5, 0x7f0304f6, 0x7f0304f7, 0x7f0304f8, 0x7f0304f9,
            0x7f0304fb, 0x7f0304fc, 0x7f0304fd};

    /**
     * Sixteen entries, positions 0 to 15.
     */
    public static final int[] attrsUpperX3 = {0x01010095, 0x01010096, 0x01010097,
            0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0301fe,
            0x7f030207, 0x7f030503, 0x7f030527};

    /**
     * One entry, valid only at position 0.
     */
    public static final int[] attrsLowerL4 = {0x7f030525};

    /**
     * The longest array, with 65 entries, positions 0 to 64. Since 64 is also the largest value
     * any constant in this class holds, every constant is in range for this array. Positions 42 to
     * 64 fit no other array here.
     */
    public static final int[] attrsLowerN4 = {0x0101000e, 0x0101009a, 0x0101011f,
            0x0101013f, 0x01010150, 0x7f030083, 0x7f030084, 0x7f030085,
            0x7f030086, 0x7f030087, 0x7f030088, 0x7f030089, 0x7f03008a,
            0x7f03008b, 0x7f03008c, 0x7f03008d, 0x7f030136, 0x7f030137,
            0x7f030138, 0x7f030139, 0x7f03013a, 0x7f03013b, 0x7f0301a4,
            0x7f0301a5, 0x7f0301a6, 0x7f0301a7, 0x7f0301a8, 0x7f0301a9,
            0x7f0301b1, 0x7f0301b2, 0x7f0301b3, 0x7f0301b4, 0x7f0301b5,
            0x7f0301b6, 0x7f0301b7, 0x7f0301bb, 0x7f03021c, 0x7f03021d,
            0x7f03021e, 0x7f03021f, 0x7f030226, 0x7f030227, 0x7f030228,
            0x7f030229, 0x7f0303f2, 0x7f0303f3, 0x7f0303f4, 0x7f0303f5,
            0x7f0303f6, 0x7f030414, 0x7f030415, 0x7f030416, 0x7f030430,
            0x7f030431, 0x7f030432, 0x7f030479, 0x7f03047c, 0x7f0304b8,
            0x7f0304b9, 0x7f0304ba, 0x7f0304bb, 0x7f0304bc, 0x7f0304d1,
            0x7f0304d2, 0x7f0304d3};

    /**
     * Three entries, positions 0 to 2. Its first value, 0x01010034, is also the first value of
     * attrsUpperO and attrsUpperM2.
     */
    public static final int[] attrsLowerZ5 = {0x01010034, 0x7f0301aa, 0x7f0301ab};
}
