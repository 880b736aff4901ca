/*
 * Holds integer view ids as public static final fields for other classes to read, with no methods
 * and nothing that changes after class initialization. The lettered fields get fixed numbers in
 * the static block, and the named fields after it copy entries from co.garriren.city.R.id and, for
 * one field, com.google.android.material.R.id. Because the lettered fields are blank finals
 * assigned in a static initializer, they are not compile-time constants: they cannot serve as
 * switch case labels or annotation values, and every read goes through the class at run time,
 * which first initializes it.
 */
package app.resources.ids;

/**
 * A class holding ids of views.
 */
public final class ViewIds {

    /** Represents the id of viewIdA. */
    public static final int viewIdA;
    /**
     * The 0, 1 and 2 fields are independent values, not offsets of the base field: viewIdA is
     * 2131362141 but viewIdA0 is 2131362323, which is 182 higher.
     */
    public static final int viewIdA0;
    public static final int viewIdA1;
    public static final int viewIdA2;

    /** Represents the id of viewIdB. */
    public static final int viewIdB;
    /**
     * Each of these blank finals must be assigned exactly once in the static block. Dropping or
     * duplicating an assignment there is a compile error, not a silent default of zero.
     */
    public static final int viewIdB0;
    public static final int viewIdB1;
    public static final int viewIdB2;

    /** Represents the id of viewIdC. */
    public static final int viewIdC;
    /**
     * Nothing groups a letter's four fields into an array or map, so code that wants every C field
     * must name viewIdC, viewIdC0, viewIdC1 and viewIdC2 one by one.
     */
    public static final int viewIdC0;
    public static final int viewIdC1;
    public static final int viewIdC2;

    /** Represents the id of viewIdD. */
    public static final int viewIdD;
    /**
     * A new variant needs a declaration here plus a matching assignment in the static block.
     * Giving a value at the declaration instead would make that one field a compile-time constant,
     * unlike its neighbours.
     */
    public static final int viewIdD0;
    public static final int viewIdD1;
    public static final int viewIdD2;

    /** Represents the id of viewIdE. */
    public static final int viewIdE;
    public static final int viewIdE0;
    public static final int viewIdE1;
    public static final int viewIdE2;


    /** Represents the id of viewIdF. */
    public static final int viewIdF;
    public static final int viewIdF0;
    public static final int viewIdF1;
    public static final int viewIdF2;

    /** Represents the id of viewIdG. */
    public static final int viewIdG;
    public static final int viewIdG0;
    public static final int viewIdG1;
    public static final int viewIdG2;

    /** Represents the id of viewIdH. */
    public static final int viewIdH;
    public static final int viewIdH0;
    public static final int viewIdH1;
    public static final int viewIdH2;

    /** Represents the id of viewIdI. */
    public static final int viewIdI;
    public static final int viewIdI0;
    public static final int viewIdI1;
    public static final int viewIdI2;

    /** Represents the id of viewIdJ. */
    public static final int viewIdJ;
    public static final int viewIdJ0;
    public static final int viewIdJ1;
    public static final int viewIdJ2;

    /** Represents the id of viewIdK. */
    public static final int viewIdK;
    public static final int viewIdK0;
    public static final int viewIdK1;
    public static final int viewIdK2;

    /** Represents the id of viewIdL. */
    public static final int viewIdL;
    public static final int viewIdL0;
    public static final int viewIdL1;
    public static final int viewIdL2;

    /** Represents the id of viewIdM. */
    public static final int viewIdM;
    public static final int viewIdM0;
    public static final int viewIdM1;
    public static final int viewIdM2;

    /** Represents the id of viewIdN. */
    public static final int viewIdN;
    public static final int viewIdN0;
    public static final int viewIdN1;
    public static final int viewIdN2;

    /** Represents the id of viewIdO. */
    public static final int viewIdO;
    public static final int viewIdO0;
    public static final int viewIdO1;
    public static final int viewIdO2;

    /** Represents the id of viewIdP. */
    public static final int viewIdP;
    public static final int viewIdP0;
    public static final int viewIdP1;
    public static final int viewIdP2;

    /** Represents the id of viewIdQ. */
    public static final int viewIdQ;
    public static final int viewIdQ0;
    public static final int viewIdQ1;
    public static final int viewIdQ2;

    /** Represents the id of viewIdR. */
    public static final int viewIdR;
    public static final int viewIdR0;
    public static final int viewIdR1;
    public static final int viewIdR2;

    /** Represents the id of viewIdS. */
    public static final int viewIdS;
    public static final int viewIdS0;
    public static final int viewIdS1;
    public static final int viewIdS2;

    /** Represents the id of viewIdT. */
    public static final int viewIdT;
    public static final int viewIdT0;
    public static final int viewIdT1;
    public static final int viewIdT2;

    /** Represents the id of viewIdU. */
    public static final int viewIdU;
    public static final int viewIdU0;
    public static final int viewIdU1;
    public static final int viewIdU2;
    /** Represents the id of viewIdV. */
    public static final int viewIdV;
    public static final int viewIdV0;
    public static final int viewIdV1;
    public static final int viewIdV2;
    /** Represents the id of viewIdW. */
    public static final int viewIdW;
    public static final int viewIdW0;
    public static final int viewIdW1;
    public static final int viewIdW2;
    /** Represents the id of viewIdX. */
    public static final int viewIdX;
    public static final int viewIdX0;
    public static final int viewIdX1;
    public static final int viewIdX2;
    /** Represents the id of viewIdY. */
    public static final int viewIdY;
    public static final int viewIdY0;
    public static final int viewIdY1;
    public static final int viewIdY2;
    /** Represents the id of viewIdZ. */
    public static final int viewIdZ;
    public static final int viewIdZ0;
    public static final int viewIdZ1;
    public static final int viewIdZ2;

    /**
     * Only the lower-case A group has a fourth variant, viewIdLowerA3; every other group, upper or
     * lower case, stops at 2.
     */
    public static final int viewIdLowerA;
    public static final int viewIdLowerA0;
    public static final int viewIdLowerA1;
    public static final int viewIdLowerA2;
    /**
     * viewIdLowerA3 gets 2131362992, the largest number in the static block and one above
     * viewIdZ2.
     */
    public static final int viewIdLowerA3;

    /**
     * From B to Z the lower-case groups repeat the upper-case shape of a base field plus 0, 1 and
     * 2, all assigned in the same static block.
     */
    public static final int viewIdLowerB;
    public static final int viewIdLowerB0;
    public static final int viewIdLowerB1;
    public static final int viewIdLowerB2;
    public static final int viewIdLowerC;
    public static final int viewIdLowerC0;
    public static final int viewIdLowerC1;
    public static final int viewIdLowerC2;
    public static final int viewIdLowerD;
    public static final int viewIdLowerD0;
    public static final int viewIdLowerD1;
    public static final int viewIdLowerD2;
    public static final int viewIdLowerE;
    public static final int viewIdLowerE0;
    public static final int viewIdLowerE1;
    public static final int viewIdLowerE2;
    public static final int viewIdLowerF;
    public static final int viewIdLowerF0;
    public static final int viewIdLowerF1;
    public static final int viewIdLowerF2;
    public static final int viewIdLowerG;
    public static final int viewIdLowerG0;
    public static final int viewIdLowerG1;
    public static final int viewIdLowerG2;
    public static final int viewIdLowerH;
    public static final int viewIdLowerH0;
    public static final int viewIdLowerH1;
    public static final int viewIdLowerH2;
    public static final int viewIdLowerI;
    public static final int viewIdLowerI0;
    public static final int viewIdLowerI1;
    public static final int viewIdLowerI2;
    public static final int viewIdLowerJ;
    public static final int viewIdLowerJ0;
    public static final int viewIdLowerJ1;
    public static final int viewIdLowerJ2;
    public static final int viewIdLowerK;
    public static final int viewIdLowerK0;
    public static final int viewIdLowerK1;
    public static final int viewIdLowerK2;
    public static final int viewIdLowerL;
    public static final int viewIdLowerL0;
    public static final int viewIdLowerL1;
    public static final int viewIdLowerL2;
    public static final int viewIdLowerM;
    public static final int viewIdLowerM0;
    public static final int viewIdLowerM1;
    public static final int viewIdLowerM2;
    public static final int viewIdLowerN;
    public static final int viewIdLowerN0;
    public static final int viewIdLowerN1;
    public static final int viewIdLowerN2;
    public static final int viewIdLowerO;
    public static final int viewIdLowerO0;
    public static final int viewIdLowerO1;
    public static final int viewIdLowerO2;
    public static final int viewIdLowerP;
    public static final int viewIdLowerP0;
    public static final int viewIdLowerP1;
    public static final int viewIdLowerP2;
    public static final int viewIdLowerQ;
    public static final int viewIdLowerQ0;
    public static final int viewIdLowerQ1;
    public static final int viewIdLowerQ2;
    public static final int viewIdLowerR;
    public static final int viewIdLowerR0;
    public static final int viewIdLowerR1;
    public static final int viewIdLowerR2;
    public static final int viewIdLowerS;
    public static final int viewIdLowerS0;
    public static final int viewIdLowerS1;
    public static final int viewIdLowerS2;
    public static final int viewIdLowerT;
    public static final int viewIdLowerT0;
    public static final int viewIdLowerT1;
    public static final int viewIdLowerT2;
    public static final int viewIdLowerU;
    public static final int viewIdLowerU0;
    public static final int viewIdLowerU1;
    public static final int viewIdLowerU2;
    public static final int viewIdLowerV;
    public static final int viewIdLowerV0;
    public static final int viewIdLowerV1;
    public static final int viewIdLowerV2;
    public static final int viewIdLowerW;
    public static final int viewIdLowerW0;
    public static final int viewIdLowerW1;
    public static final int viewIdLowerW2;
    public static final int viewIdLowerX;
    public static final int viewIdLowerX0;
    public static final int viewIdLowerX1;
    public static final int viewIdLowerX2;
    public static final int viewIdLowerY;
    public static final int viewIdLowerY0;
    public static final int viewIdLowerY1;
    public static final int viewIdLowerY2;
    public static final int viewIdLowerZ;
    public static final int viewIdLowerZ0;
    public static final int viewIdLowerZ1;
    public static final int viewIdLowerZ2;

    static {
        {
            // The doubled braces only open a nested block inside the static initializer. The
            // assignments still run once, top to bottom, when ViewIds is first initialized.
            viewIdA = 2131362141;
            // Sorted together, the 209 numbers here fall into nine runs by series: lower-case
            // bases (2131361954 to 2131362139), upper-case bases (2131362141 to 2131362270),
            // lower-case 0s, upper-case 0s, lower-case 1s, upper-case 1s, lower-case 2s,
            // upper-case 2s, and finally viewIdLowerA3 on its own.
            viewIdA0 = 2131362323;
            // Within each series the values rise strictly from A to Z, and the nine runs do not
            // overlap, so no two lettered fields share a value.
            viewIdA1 = 2131362585;
            // Steps between neighbours are uneven: viewIdB2 is 6 above viewIdA2 (2131362839
            // against 2131362833), so no value can be derived from the one before it.
            viewIdA2 = 2131362833;

            // viewIdB is 16 above viewIdA, while viewIdB0 and viewIdB1 are each just one above
            // viewIdA0 and viewIdA1.
            viewIdB = 2131362157;
            viewIdB0 = 2131362324;
            viewIdB1 = 2131362586;
            viewIdB2 = 2131362839;

            // Each C value is one above its B counterpart except viewIdC2, which is two above
            // viewIdB2.
            viewIdC = 2131362158;
            viewIdC0 = 2131362325;
            viewIdC1 = 2131362587;
            viewIdC2 = 2131362841;

            // viewIdD1 is 2131362590, three above viewIdC1, so the 1 series already has gaps by D.
            viewIdD = 2131362159;
            viewIdD0 = 2131362326;
            viewIdD1 = 2131362590;
            viewIdD2 = 2131362843;

            // viewIdE is two above viewIdD and viewIdE0 is one above viewIdD0, but viewIdE1 jumps
            // 27 past viewIdD1.
            viewIdE = 2131362161;
            viewIdE0 = 2131362327;
            viewIdE1 = 2131362617;
            viewIdE2 = 2131362844;

            // viewIdF1 at 2131362669 is 52 above viewIdE1, the widest step in the upper-case 1
            // series.
            viewIdF = 2131362168;
            viewIdF0 = 2131362328;
            viewIdF1 = 2131362669;
            viewIdF2 = 2131362846;

            viewIdG = 2131362170;
            viewIdG0 = 2131362329;
            viewIdG1 = 2131362670;
            viewIdG2 = 2131362847;

            // viewIdH is 34 above viewIdG and viewIdH1 is 43 above viewIdG1, while viewIdH0 and
            // viewIdH2 move by only 1 and 10.
            viewIdH = 2131362204;
            viewIdH0 = 2131362330;
            viewIdH1 = 2131362713;
            viewIdH2 = 2131362857;

            viewIdI = 2131362209;
            // viewIdA0 through viewIdH0 take eight consecutive numbers, 2131362323 to 2131362330;
            // viewIdI0 breaks that run at 2131362335.
            viewIdI0 = 2131362335;
            viewIdI1 = 2131362716;
            viewIdI2 = 2131362858;

            // viewIdJ is 35 above viewIdI (2131362244 against 2131362209), the widest step among
            // the upper-case bases.
            viewIdJ = 2131362244;
            viewIdJ0 = 2131362336;
            viewIdJ1 = 2131362719;
            viewIdJ2 = 2131362859;

            viewIdK = 2131362247;
            // viewIdK0 is 31 above viewIdJ0 (2131362367 against 2131362336), the widest step in
            // the upper-case 0 series.
            viewIdK0 = 2131362367;
            viewIdK1 = 2131362745;
            viewIdK2 = 2131362887;

            viewIdL = 2131362248;
            viewIdL0 = 2131362369;
            viewIdL1 = 2131362747;
            viewIdL2 = 2131362888;

            viewIdM = 2131362249;
            viewIdM0 = 2131362370;
            viewIdM1 = 2131362760;
            viewIdM2 = 2131362889;

            viewIdN = 2131362250;
            viewIdN0 = 2131362373;
            viewIdN1 = 2131362763;
            viewIdN2 = 2131362890;

            viewIdO = 2131362253;
            viewIdO0 = 2131362374;
            viewIdO1 = 2131362764;
            viewIdO2 = 2131362891;

            viewIdP = 2131362254;
            viewIdP0 = 2131362376;
            viewIdP1 = 2131362765;
            // viewIdP2 is 71 above viewIdO2 (2131362962 against 2131362891), the widest step in
            // the upper-case 2 series.
            viewIdP2 = 2131362962;


            viewIdQ = 2131362255;
            viewIdQ0 = 2131362377;
            viewIdQ1 = 2131362766;
            viewIdQ2 = 2131362965;

            viewIdR = 2131362257;
            viewIdR0 = 2131362379;
            viewIdR1 = 2131362767;
            viewIdR2 = 2131362966;

            viewIdS = 2131362259;
            viewIdS0 = 2131362382;
            viewIdS1 = 2131362769;
            viewIdS2 = 2131362972;

            viewIdT = 2131362260;
            viewIdT0 = 2131362383;
            viewIdT1 = 2131362770;
            viewIdT2 = 2131362973;

            viewIdU = 2131362262;
            viewIdU0 = 2131362384;
            viewIdU1 = 2131362771;
            viewIdU2 = 2131362986;

            viewIdV = 2131362264;
            viewIdV0 = 2131362385;
            viewIdV1 = 2131362772;
            viewIdV2 = 2131362987;

            viewIdW = 2131362265;
            // viewIdW0 is 11 above viewIdV0, after which viewIdX0, viewIdY0 and viewIdZ0 run
            // consecutively up to 2131362399.
            viewIdW0 = 2131362396;
            viewIdW1 = 2131362773;
            viewIdW2 = 2131362988;

            viewIdX = 2131362267;
            viewIdX0 = 2131362397;
            viewIdX1 = 2131362774;
            viewIdX2 = 2131362989;

            viewIdY = 2131362268;
            viewIdY0 = 2131362398;
            viewIdY1 = 2131362777;
            viewIdY2 = 2131362990;

            // viewIdZ and its three variants each end their series; the lower-case values below
            // fill the ranges around them.
            viewIdZ = 2131362270;
            viewIdZ0 = 2131362399;
            viewIdZ1 = 2131362779;
            viewIdZ2 = 2131362991;

            // Every lower-case base sits below viewIdA: viewIdLowerZ is 2131362139, two under
            // viewIdA's 2131362141.
            viewIdLowerA = 2131361954;
            // viewIdLowerA0 at 2131362271 is one above viewIdZ, so the lower-case 0 series starts
            // right where the upper-case bases end.
            viewIdLowerA0 = 2131362271;
            // viewIdLowerA1 at 2131362400 likewise follows viewIdZ0 (2131362399) directly.
            viewIdLowerA1 = 2131362400;
            // viewIdLowerA2 at 2131362780 follows viewIdZ1 (2131362779) directly.
            viewIdLowerA2 = 2131362780;
            // viewIdLowerA3 follows viewIdZ2 (2131362991) directly and has no counterpart in any
            // other group.
            viewIdLowerA3 = 2131362992;

            viewIdLowerB = 2131361955;
            viewIdLowerB0 = 2131362272;
            // viewIdLowerA1 through viewIdLowerR1 take eighteen consecutive numbers, 2131362400 to
            // 2131362417.
            viewIdLowerB1 = 2131362401;
            viewIdLowerB2 = 2131362781;

            viewIdLowerC = 2131361958;
            viewIdLowerC0 = 2131362273;
            viewIdLowerC1 = 2131362402;
            viewIdLowerC2 = 2131362782;

            viewIdLowerD = 2131361959;
            viewIdLowerD0 = 2131362276;
            viewIdLowerD1 = 2131362403;
            viewIdLowerD2 = 2131362784;

            viewIdLowerE = 2131361960;
            viewIdLowerE0 = 2131362277;
            viewIdLowerE1 = 2131362404;
            // viewIdLowerE2 is 7 above viewIdLowerD2. That is the widest step in the lower-case 2
            // series, which stays far tighter than the upper-case 2s.
            viewIdLowerE2 = 2131362791;

            viewIdLowerF = 2131361961;
            viewIdLowerF0 = 2131362278;
            viewIdLowerF1 = 2131362405;
            viewIdLowerF2 = 2131362795;

            viewIdLowerG = 2131361962;
            viewIdLowerG0 = 2131362279;
            viewIdLowerG1 = 2131362406;
            viewIdLowerG2 = 2131362799;


            // viewIdLowerH is 46 above viewIdLowerG (2131362008 against 2131361962), the widest
            // step among the lower-case bases.
            viewIdLowerH = 2131362008;
            viewIdLowerH0 = 2131362280;
            viewIdLowerH1 = 2131362407;
            viewIdLowerH2 = 2131362803;

            viewIdLowerI = 2131362010;
            viewIdLowerI0 = 2131362281;
            viewIdLowerI1 = 2131362408;
            viewIdLowerI2 = 2131362804;

            viewIdLowerJ = 2131362012;
            viewIdLowerJ0 = 2131362282;
            viewIdLowerJ1 = 2131362409;
            viewIdLowerJ2 = 2131362806;

            viewIdLowerK = 2131362014;
            viewIdLowerK0 = 2131362283;
            viewIdLowerK1 = 2131362410;
            viewIdLowerK2 = 2131362808;

            viewIdLowerL = 2131362019;
            viewIdLowerL0 = 2131362284;
            viewIdLowerL1 = 2131362411;
            viewIdLowerL2 = 2131362809;

            viewIdLowerM = 2131362022;
            viewIdLowerM0 = 2131362286;
            viewIdLowerM1 = 2131362412;
            viewIdLowerM2 = 2131362811;

            // viewIdLowerN and viewIdLowerO add steps of 40 and 37, so the lower-case bases are
            // spread much more unevenly than their 0 series.
            viewIdLowerN = 2131362062;
            viewIdLowerN0 = 2131362290;
            viewIdLowerN1 = 2131362413;
            viewIdLowerN2 = 2131362812;

            viewIdLowerO = 2131362099;
            viewIdLowerO0 = 2131362292;
            viewIdLowerO1 = 2131362414;
            viewIdLowerO2 = 2131362813;


            viewIdLowerP = 2131362100;
            viewIdLowerP0 = 2131362294;
            viewIdLowerP1 = 2131362415;
            viewIdLowerP2 = 2131362814;

            viewIdLowerQ = 2131362101;
            // viewIdLowerQ0 is 19 above viewIdLowerP0, the widest step in the lower-case 0 series.
            viewIdLowerQ0 = 2131362313;
            viewIdLowerQ1 = 2131362416;
            viewIdLowerQ2 = 2131362815;

            viewIdLowerR = 2131362102;
            viewIdLowerR0 = 2131362314;
            viewIdLowerR1 = 2131362417;
            viewIdLowerR2 = 2131362816;

            viewIdLowerS = 2131362103;
            viewIdLowerS0 = 2131362315;
            // viewIdLowerS1 ends the consecutive run at 2131362447, 30 above viewIdLowerR1.
            viewIdLowerS1 = 2131362447;
            viewIdLowerS2 = 2131362818;

            viewIdLowerT = 2131362123;
            viewIdLowerT0 = 2131362316;
            viewIdLowerT1 = 2131362496;
            viewIdLowerT2 = 2131362819;

            viewIdLowerU = 2131362125;
            viewIdLowerU0 = 2131362317;
            // viewIdLowerU1 is 63 above viewIdLowerT1 (2131362559 against 2131362496), the widest
            // step in the lower-case 1 series.
            viewIdLowerU1 = 2131362559;
            viewIdLowerU2 = 2131362823;

            viewIdLowerV = 2131362127;
            viewIdLowerV0 = 2131362318;
            viewIdLowerV1 = 2131362560;
            viewIdLowerV2 = 2131362824;

            viewIdLowerW = 2131362135;
            viewIdLowerW0 = 2131362319;
            viewIdLowerW1 = 2131362561;
            viewIdLowerW2 = 2131362825;

            viewIdLowerX = 2131362136;
            viewIdLowerX0 = 2131362320;
            viewIdLowerX1 = 2131362569;
            viewIdLowerX2 = 2131362826;

            viewIdLowerY = 2131362138;
            viewIdLowerY0 = 2131362321;
            viewIdLowerY1 = 2131362582;
            viewIdLowerY2 = 2131362830;

            viewIdLowerZ = 2131362139;
            // viewIdLowerZ0 at 2131362322 is one below viewIdA0, so the lower-case 0 run closes
            // just before the upper-case one opens.
            viewIdLowerZ0 = 2131362322;
            // viewIdLowerZ1 at 2131362584 is likewise one below viewIdA1.
            viewIdLowerZ1 = 2131362584;
            // viewIdLowerZ2 at 2131362831 leaves 2131362832 unassigned in this class before
            // viewIdA2.
            viewIdLowerZ2 = 2131362831;
        }
    }

    // Names the wallet screens and bindings look up (ids in res/values/ids_wallet.xml).
    public static final int accountImage = co.garriren.city.R.id.accountImage;
    /**
     * Each field in this list copies the co.garriren.city.R.id entry of the same name. The
     * exceptions are bottomSheet, bottomSheetContainer, moduleCard, moduleIcon and moduleTitle,
     * whose names differ from the entry they read.
     */
    public static final int accountItem = co.garriren.city.R.id.accountItem;
    public static final int account_info_icon = co.garriren.city.R.id.account_info_icon;
    public static final int account_info_layout = co.garriren.city.R.id.account_info_layout;
    public static final int accountsList = co.garriren.city.R.id.accountsList;
    public static final int actionImage = co.garriren.city.R.id.actionImage;
    public static final int actionText = co.garriren.city.R.id.actionText;
    public static final int amount = co.garriren.city.R.id.amount;
    public static final int amountText = co.garriren.city.R.id.amountText;
    public static final int amount_subtitle = co.garriren.city.R.id.amount_subtitle;
    public static final int amount_title = co.garriren.city.R.id.amount_title;
    public static final int arrowBack = co.garriren.city.R.id.arrowBack;
    public static final int autoLockList = co.garriren.city.R.id.autoLockList;
    public static final int balanceDetail = co.garriren.city.R.id.balanceDetail;
    public static final int biometricReason = co.garriren.city.R.id.biometricReason;
    public static final int bodyText = co.garriren.city.R.id.bodyText;
    public static final int borderEntryBox = co.garriren.city.R.id.borderEntryBox;
    public static final int borderMoney = co.garriren.city.R.id.borderMoney;
    /**
     * Unlike bottomSheetContainer on the next line, this field reads design_bottom_sheet from
     * co.garriren.city.R.id rather than com.google.android.material.R.id, so the two fields are
     * taken from different classes.
     */
    public static final int bottomSheet = co.garriren.city.R.id.design_bottom_sheet; // the BottomSheetDialog sheet its users look up
    public static final int bottomSheetContainer = com.google.android.material.R.id.design_bottom_sheet;
    public static final int bottomSheetId = co.garriren.city.R.id.bottomSheetId;
    public static final int bottomSheetText = co.garriren.city.R.id.bottomSheetText;
    public static final int bottomSheetTitle = co.garriren.city.R.id.bottomSheetTitle;
    public static final int bottomSheetView = co.garriren.city.R.id.bottomSheetView;
    public static final int btnBack = co.garriren.city.R.id.btnBack;
    public static final int buttonPositive = co.garriren.city.R.id.buttonPositive;
    public static final int button_icon = co.garriren.city.R.id.button_icon;
    public static final int caption = co.garriren.city.R.id.caption;
    public static final int captionText = co.garriren.city.R.id.captionText;
    public static final int card = co.garriren.city.R.id.card;
    public static final int cardFirst = co.garriren.city.R.id.cardFirst;
    public static final int cardSecond = co.garriren.city.R.id.cardSecond;
    /**
     * cardViewModule and moduleCard read the same entry, so they always hold equal values;
     * changing one expression without the other makes them drift apart.
     */
    public static final int cardViewModule = co.garriren.city.R.id.cardViewModule;
    public static final int chargeCard = co.garriren.city.R.id.chargeCard;
    public static final int chargeHeader = co.garriren.city.R.id.chargeHeader;
    public static final int chargeList = co.garriren.city.R.id.chargeList;
    public static final int chargeScroll = co.garriren.city.R.id.chargeScroll;
    public static final int chargeToolbar = co.garriren.city.R.id.chargeToolbar;
    public static final int confirmField = co.garriren.city.R.id.confirmField;
    public static final int confirmText = co.garriren.city.R.id.confirmText;
    public static final int constraintLayoutFilter = co.garriren.city.R.id.constraintLayoutFilter;
    public static final int contactsContainer = co.garriren.city.R.id.contactsContainer;
    public static final int contactsFrame = co.garriren.city.R.id.contactsFrame;
    public static final int contactsList = co.garriren.city.R.id.contactsList;
    public static final int contactsToolbar = co.garriren.city.R.id.contactsToolbar;
    public static final int contacts_card = co.garriren.city.R.id.contacts_card;
    public static final int contacts_icon = co.garriren.city.R.id.contacts_icon;
    public static final int contacts_title = co.garriren.city.R.id.contacts_title;
    public static final int containerLayout = co.garriren.city.R.id.containerLayout;
    public static final int contentLayout = co.garriren.city.R.id.contentLayout;
    public static final int counter = co.garriren.city.R.id.counter;
    public static final int currency_card = co.garriren.city.R.id.currency_card;
    public static final int currency_divider = co.garriren.city.R.id.currency_divider;
    public static final int currency_subtitle = co.garriren.city.R.id.currency_subtitle;
    public static final int currency_title = co.garriren.city.R.id.currency_title;
    public static final int customFrame = co.garriren.city.R.id.customFrame;
    public static final int dashLine = co.garriren.city.R.id.dashLine;
    public static final int descriptionText = co.garriren.city.R.id.descriptionText;
    public static final int detail_text = co.garriren.city.R.id.detail_text;
    public static final int detailsLayout = co.garriren.city.R.id.detailsLayout;
    public static final int detailsRow = co.garriren.city.R.id.detailsRow;
    public static final int divider = co.garriren.city.R.id.divider;
    public static final int dividerView = co.garriren.city.R.id.dividerView;
    public static final int editCreditAccountEntryBox = co.garriren.city.R.id.editCreditAccountEntryBox;
    public static final int editCreditAccountText = co.garriren.city.R.id.editCreditAccountText;
    public static final int editCreditAccountView = co.garriren.city.R.id.editCreditAccountView;
    /**
     * editText and edit_text name two separate entries, so one cannot stand in for the other in a
     * lookup.
     */
    public static final int editText = co.garriren.city.R.id.editText;
    public static final int edit_text = co.garriren.city.R.id.edit_text;
    public static final int entryBoxHeader = co.garriren.city.R.id.entryBoxHeader;
    public static final int entryCard = co.garriren.city.R.id.entryCard;
    public static final int entryContainer = co.garriren.city.R.id.entryContainer;
    public static final int entryIconEnd = co.garriren.city.R.id.entryIconEnd;
    public static final int entryIconStart = co.garriren.city.R.id.entryIconStart;
    public static final int entryInput = co.garriren.city.R.id.entryInput;
    public static final int entrySubtitle = co.garriren.city.R.id.entrySubtitle;
    public static final int entryTitle = co.garriren.city.R.id.entryTitle;
    public static final int filterList = co.garriren.city.R.id.filterList;
    public static final int filterTabs = co.garriren.city.R.id.filterTabs;
    public static final int filter_icon = co.garriren.city.R.id.filter_icon;
    public static final int fingerDivider = co.garriren.city.R.id.fingerDivider;
    public static final int firstButtonsRow = co.garriren.city.R.id.firstButtonsRow;
    public static final int flow = co.garriren.city.R.id.flow;
    public static final int footer = co.garriren.city.R.id.footer;
    public static final int footerDivider = co.garriren.city.R.id.footerDivider;
    public static final int footerView = co.garriren.city.R.id.footerView;
    public static final int guideEnd = co.garriren.city.R.id.guideEnd;
    public static final int guideStart = co.garriren.city.R.id.guideStart;
    public static final int handleView = co.garriren.city.R.id.handleView;
    public static final int headerBar = co.garriren.city.R.id.headerBar;
    public static final int headerText = co.garriren.city.R.id.headerText;
    public static final int hintText = co.garriren.city.R.id.hintText;
    public static final int ibanList = co.garriren.city.R.id.ibanList;
    public static final int ibanProgressBar = co.garriren.city.R.id.ibanProgressBar;
    public static final int iconFirst = co.garriren.city.R.id.iconFirst;
    public static final int iconFour = co.garriren.city.R.id.iconFour;
    public static final int iconImage = co.garriren.city.R.id.iconImage;
    public static final int iconMiddle = co.garriren.city.R.id.iconMiddle;
    public static final int iconSecond = co.garriren.city.R.id.iconSecond;
    public static final int iconThree = co.garriren.city.R.id.iconThree;
    public static final int iconTwo = co.garriren.city.R.id.iconTwo;
    public static final int imageViewEmptyTransaction = co.garriren.city.R.id.imageViewEmptyTransaction;
    public static final int imageViewFilter = co.garriren.city.R.id.imageViewFilter;
    public static final int imageViewIcon = co.garriren.city.R.id.imageViewIcon;
    /**
     * Same entry as moduleIcon, so the two fields are always equal.
     */
    public static final int imageViewModule = co.garriren.city.R.id.imageViewModule;
    public static final int increaseBalanceContent = co.garriren.city.R.id.increaseBalanceContent;
    public static final int increaseBalanceList = co.garriren.city.R.id.increaseBalanceList;
    public static final int increaseBalanceWalletButton = co.garriren.city.R.id.increaseBalanceWalletButton;
    public static final int infoAmount = co.garriren.city.R.id.infoAmount;
    public static final int infoDate = co.garriren.city.R.id.infoDate;
    public static final int infoDivider = co.garriren.city.R.id.infoDivider;
    public static final int infoFooter = co.garriren.city.R.id.infoFooter;
    public static final int infoIcon = co.garriren.city.R.id.infoIcon;
    public static final int infoNote = co.garriren.city.R.id.infoNote;
    public static final int infoSecondItem = co.garriren.city.R.id.infoSecondItem;
    public static final int infoSubtitle = co.garriren.city.R.id.infoSubtitle;
    public static final int infoTitle = co.garriren.city.R.id.infoTitle;
    public static final int inputContainer = co.garriren.city.R.id.inputContainer;
    public static final int inputIcon = co.garriren.city.R.id.inputIcon;
    public static final int inputIcon1Alt = co.garriren.city.R.id.inputIcon1Alt;
    public static final int inputIcon2Alt = co.garriren.city.R.id.inputIcon2Alt;
    public static final int inputIcon3Alt = co.garriren.city.R.id.inputIcon3Alt;
    public static final int label = co.garriren.city.R.id.label;
    /**
     * The labelFirst, labelSecond and labelThird fields and the labelOne to labelSeven fields are
     * all separate entries; their ordinal words do not make any of them aliases.
     */
    public static final int labelFirst = co.garriren.city.R.id.labelFirst;
    public static final int labelFive = co.garriren.city.R.id.labelFive;
    public static final int labelFour = co.garriren.city.R.id.labelFour;
    public static final int labelOne = co.garriren.city.R.id.labelOne;
    public static final int labelSecond = co.garriren.city.R.id.labelSecond;
    public static final int labelSeven = co.garriren.city.R.id.labelSeven;
    public static final int labelSix = co.garriren.city.R.id.labelSix;
    public static final int labelText = co.garriren.city.R.id.labelText;
    public static final int labelThird = co.garriren.city.R.id.labelThird;
    public static final int labelThree = co.garriren.city.R.id.labelThree;
    public static final int labelTwo = co.garriren.city.R.id.labelTwo;
    public static final int layoutFirst = co.garriren.city.R.id.layoutFirst;
    public static final int layoutSecond = co.garriren.city.R.id.layoutSecond;
    public static final int leadingImage = co.garriren.city.R.id.leadingImage;
    public static final int lockSwitch = co.garriren.city.R.id.lockSwitch;
    public static final int logoImage = co.garriren.city.R.id.logoImage;
    public static final int menuIcon = co.garriren.city.R.id.menuIcon;
    public static final int menuView = co.garriren.city.R.id.menuView;
    public static final int messageText = co.garriren.city.R.id.messageText;
    public static final int moduleButtonFive = co.garriren.city.R.id.moduleButtonFive;
    public static final int moduleButtonFour = co.garriren.city.R.id.moduleButtonFour;
    public static final int moduleButtonOne = co.garriren.city.R.id.moduleButtonOne;
    public static final int moduleButtonSeven = co.garriren.city.R.id.moduleButtonSeven;
    public static final int moduleButtonSix = co.garriren.city.R.id.moduleButtonSix;
    public static final int moduleButtonThree = co.garriren.city.R.id.moduleButtonThree;
    public static final int moduleButtonTwo = co.garriren.city.R.id.moduleButtonTwo;
    /**
     * moduleCard, moduleIcon and moduleTitle repeat the entries of cardViewModule, imageViewModule
     * and textViewModuleTitle, so each pair always holds one value.
     */
    public static final int moduleCard = co.garriren.city.R.id.cardViewModule;
    public static final int moduleIcon = co.garriren.city.R.id.imageViewModule;
    public static final int moduleTitle = co.garriren.city.R.id.textViewModuleTitle;
    public static final int moneyOptions = co.garriren.city.R.id.moneyOptions;
    public static final int nameText = co.garriren.city.R.id.nameText;
    public static final int newAccountEntryBox = co.garriren.city.R.id.newAccountEntryBox;
    public static final int newAccountList = co.garriren.city.R.id.newAccountList;
    public static final int newAccountText1 = co.garriren.city.R.id.newAccountText1;
    public static final int newAccountText2 = co.garriren.city.R.id.newAccountText2;
    public static final int noteText = co.garriren.city.R.id.noteText;
    public static final int otpText1 = co.garriren.city.R.id.otpText1;
    public static final int otpText2 = co.garriren.city.R.id.otpText2;
    public static final int otp_divider = co.garriren.city.R.id.otp_divider;
    public static final int otp_label = co.garriren.city.R.id.otp_label;
    public static final int otp_layout = co.garriren.city.R.id.otp_layout;
    public static final int passwordEntry = co.garriren.city.R.id.passwordEntry;
    public static final int passwordField = co.garriren.city.R.id.passwordField;
    public static final int passwordInput = co.garriren.city.R.id.passwordInput;
    public static final int passwordLockItem1 = co.garriren.city.R.id.passwordLockItem1;
    public static final int passwordLockItem2 = co.garriren.city.R.id.passwordLockItem2;
    public static final int passwordLockItem3 = co.garriren.city.R.id.passwordLockItem3;
    public static final int passwordLockItem4 = co.garriren.city.R.id.passwordLockItem4;
    public static final int passwordLockToolbar = co.garriren.city.R.id.passwordLockToolbar;
    public static final int passwordToggle = co.garriren.city.R.id.passwordToggle;
    public static final int passwordToolbar = co.garriren.city.R.id.passwordToolbar;
    public static final int password_icon = co.garriren.city.R.id.password_icon;
    public static final int password_layout = co.garriren.city.R.id.password_layout;
    public static final int patternImage = co.garriren.city.R.id.patternImage;
    public static final int pay_via_icon = co.garriren.city.R.id.pay_via_icon;
    public static final int pay_via_label = co.garriren.city.R.id.pay_via_label;
    /**
     * progressBar, progress_bar and ibanProgressBar read three different entries.
     */
    public static final int progressBar = co.garriren.city.R.id.progressBar;
    public static final int progressContainer = co.garriren.city.R.id.progressContainer;
    public static final int progress_bar = co.garriren.city.R.id.progress_bar;
    public static final int qrImage = co.garriren.city.R.id.qrImage;
    public static final int radio_button = co.garriren.city.R.id.radio_button;
    /**
     * The recoveryPassword fields are grouped together rather than sorted among themselves, so
     * look them up by name.
     */
    public static final int recoveryPasswordRow = co.garriren.city.R.id.recoveryPasswordRow;
    public static final int recoveryPasswordLock = co.garriren.city.R.id.recoveryPasswordLock;
    public static final int recoveryPasswordArrow = co.garriren.city.R.id.recoveryPasswordArrow;
    public static final int recoveryPasswordDescription = co.garriren.city.R.id.recoveryPasswordDescription;
    public static final int recoveryPasswordError = co.garriren.city.R.id.recoveryPasswordError;
    public static final int recoveryPasswordSubtitle = co.garriren.city.R.id.recoveryPasswordSubtitle;
    public static final int recoveryPasswordTimer = co.garriren.city.R.id.recoveryPasswordTimer;
    public static final int recoveryPasswordToolbar = co.garriren.city.R.id.recoveryPasswordToolbar;
    public static final int recyclerViewTransaction = co.garriren.city.R.id.recyclerViewTransaction;
    public static final int request_permission_icon = co.garriren.city.R.id.request_permission_icon;
    public static final int request_permission_layout = co.garriren.city.R.id.request_permission_layout;
    public static final int request_permission_title = co.garriren.city.R.id.request_permission_title;
    public static final int resultIconFirst = co.garriren.city.R.id.resultIconFirst;
    public static final int resultIconSecond = co.garriren.city.R.id.resultIconSecond;
    public static final int resultScroll = co.garriren.city.R.id.resultScroll;
    public static final int resultSectionFirst = co.garriren.city.R.id.resultSectionFirst;
    public static final int resultSectionSecond = co.garriren.city.R.id.resultSectionSecond;
    public static final int resultText = co.garriren.city.R.id.resultText;
    public static final int resultTextFirst = co.garriren.city.R.id.resultTextFirst;
    public static final int resultTextSecond = co.garriren.city.R.id.resultTextSecond;
    public static final int resultTextThird = co.garriren.city.R.id.resultTextThird;
    /**
     * rowFirst to rowFifth and rowOne to rowThree are separate entries, so rowFirst and rowOne are
     * not interchangeable.
     */
    public static final int rowFifth = co.garriren.city.R.id.rowFifth;
    public static final int rowFirst = co.garriren.city.R.id.rowFirst;
    public static final int rowFourth = co.garriren.city.R.id.rowFourth;
    public static final int rowOne = co.garriren.city.R.id.rowOne;
    public static final int rowSecond = co.garriren.city.R.id.rowSecond;
    public static final int rowThird = co.garriren.city.R.id.rowThird;
    public static final int rowThree = co.garriren.city.R.id.rowThree;
    public static final int rowTwo = co.garriren.city.R.id.rowTwo;
    public static final int scrollContainer = co.garriren.city.R.id.scrollContainer;
    public static final int scrollView = co.garriren.city.R.id.scrollView;
    public static final int search = co.garriren.city.R.id.search;
    public static final int searchIcon = co.garriren.city.R.id.searchIcon;
    public static final int searchIconAlt = co.garriren.city.R.id.searchIconAlt;
    public static final int searchInput = co.garriren.city.R.id.searchInput;
    public static final int secondButtonsRow = co.garriren.city.R.id.secondButtonsRow;
    public static final int sheetWalletButton = co.garriren.city.R.id.sheetWalletButton;
    public static final int snackbarText = co.garriren.city.R.id.snackbarText;
    public static final int spaceView = co.garriren.city.R.id.spaceView;
    public static final int statusImage = co.garriren.city.R.id.statusImage;
    public static final int statusText = co.garriren.city.R.id.statusText;
    public static final int stepOneImage = co.garriren.city.R.id.stepOneImage;
    public static final int stepOneText = co.garriren.city.R.id.stepOneText;
    public static final int stepThreeImage = co.garriren.city.R.id.stepThreeImage;
    public static final int stepThreeText = co.garriren.city.R.id.stepThreeText;
    public static final int stepTwoImage = co.garriren.city.R.id.stepTwoImage;
    public static final int stepTwoText = co.garriren.city.R.id.stepTwoText;
    public static final int subtitle = co.garriren.city.R.id.subtitle;
    public static final int summaryFirst = co.garriren.city.R.id.summaryFirst;
    public static final int summaryRow = co.garriren.city.R.id.summaryRow;
    public static final int summarySecond = co.garriren.city.R.id.summarySecond;
    public static final int summaryThird = co.garriren.city.R.id.summaryThird;
    /**
     * swipeRefresh and swipeRefreshLayout read different entries.
     */
    public static final int swipeRefresh = co.garriren.city.R.id.swipeRefresh;
    public static final int swipeRefreshLayout = co.garriren.city.R.id.swipeRefreshLayout;
    public static final int switchTab = co.garriren.city.R.id.switchTab;
    public static final int tabAll = co.garriren.city.R.id.tabAll;
    public static final int tabDeposit = co.garriren.city.R.id.tabDeposit;
    public static final int tabTitle = co.garriren.city.R.id.tabTitle;
    public static final int tabWithdraw = co.garriren.city.R.id.tabWithdraw;
    public static final int tab_layout = co.garriren.city.R.id.tab_layout;
    public static final int textButton = co.garriren.city.R.id.textButton;
    public static final int textViewBadge = co.garriren.city.R.id.textViewBadge;
    public static final int textViewBalanceCurrency = co.garriren.city.R.id.textViewBalanceCurrency;
    public static final int textViewBalanceValue = co.garriren.city.R.id.textViewBalanceValue;
    /**
     * Same entry as moduleTitle, so the two fields are always equal.
     */
    public static final int textViewModuleTitle = co.garriren.city.R.id.textViewModuleTitle;
    public static final int textViewTitle = co.garriren.city.R.id.textViewTitle;
    public static final int title = co.garriren.city.R.id.title;
    public static final int titleText = co.garriren.city.R.id.titleText;
    public static final int toolbar = co.garriren.city.R.id.toolbar;
    public static final int trailingImage = co.garriren.city.R.id.trailingImage;
    public static final int transactionToolbar = co.garriren.city.R.id.transactionToolbar;
    public static final int validationFooter = co.garriren.city.R.id.validationFooter;
    public static final int validationToolbar = co.garriren.city.R.id.validationToolbar;
    /**
     * valueText and value_text name two separate entries.
     */
    public static final int valueText = co.garriren.city.R.id.valueText;
    public static final int value_text = co.garriren.city.R.id.value_text;
    public static final int volumeName = co.garriren.city.R.id.volumeName;
    public static final int walletButton = co.garriren.city.R.id.walletButton;
    public static final int walletHome = co.garriren.city.R.id.walletHome;
    // the confirm sheet's button include (binding.IncludeHeaderBinding)
    public static final int buttonLayout = co.garriren.city.R.id.buttonLayout;
    /**
     * This field and the ones after it sit outside the alphabetical run above, so search for them
     * by name rather than by position.
     */
    public static final int buttonText = co.garriren.city.R.id.buttonText;
    public static final int blockedLayout = co.garriren.city.R.id.blockedLayout;
    public static final int blockedMessage = co.garriren.city.R.id.blockedMessage;
    public static final int debtorMessage = co.garriren.city.R.id.debtorMessage;
}
