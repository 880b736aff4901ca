package app.resources.ids;

/**
 * A class holding ids of views.
 */
public final class ViewIds {

    /** Represents the id of viewIdA. */
    public static final int viewIdA;
    /**
     * Each letter has a base id plus suffixes 0 to 2.
     */
    public static final int viewIdA0;
    public static final int viewIdA1;
    public static final int viewIdA2;

    /** Represents the id of viewIdB. */
    public static final int viewIdB;
    public static final int viewIdB0;
    public static final int viewIdB1;
    public static final int viewIdB2;

    /** Represents the id of viewIdC. */
    public static final int viewIdC;
    public static final int viewIdC0;
    public static final int viewIdC1;
    public static final int viewIdC2;

    /** Represents the id of viewIdD. */
    public static final int viewIdD;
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
     * The lowercase group follows the same pattern, except that its first letter has an extra
     * suffix 3.
     */
    public static final int viewIdLowerA;
    public static final int viewIdLowerA0;
    public static final int viewIdLowerA1;
    public static final int viewIdLowerA2;
    /**
     * The only suffix 3 in the class.
     */
    public static final int viewIdLowerA3;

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
            // Assigned in a static block, so none of these is a compile-time constant or usable as
            // a switch case label. No two fields share a value; two names would otherwise point at
            // the same view. Within one suffix the values rise with the letter: bases run from
            // 2131362141 for A to 2131362270 for Z.
            viewIdA = 2131362141;
            // Suffix 0 values run from 2131362323 to 2131362399.
            viewIdA0 = 2131362323;
            // Suffix 1 values run from 2131362585 to 2131362779.
            viewIdA1 = 2131362585;
            // Suffix 2 values run from 2131362833 to 2131362991.
            viewIdA2 = 2131362833;

            viewIdB = 2131362157;
            viewIdB0 = 2131362324;
            viewIdB1 = 2131362586;
            viewIdB2 = 2131362839;

            viewIdC = 2131362158;
            viewIdC0 = 2131362325;
            viewIdC1 = 2131362587;
            viewIdC2 = 2131362841;

            viewIdD = 2131362159;
            viewIdD0 = 2131362326;
            viewIdD1 = 2131362590;
            viewIdD2 = 2131362843;

            viewIdE = 2131362161;
            viewIdE0 = 2131362327;
            viewIdE1 = 2131362617;
            viewIdE2 = 2131362844;

            viewIdF = 2131362168;
            viewIdF0 = 2131362328;
            viewIdF1 = 2131362669;
            viewIdF2 = 2131362846;

            viewIdG = 2131362170;
            viewIdG0 = 2131362329;
            viewIdG1 = 2131362670;
            viewIdG2 = 2131362847;

            viewIdH = 2131362204;
            viewIdH0 = 2131362330;
            viewIdH1 = 2131362713;
            viewIdH2 = 2131362857;

            viewIdI = 2131362209;
            viewIdI0 = 2131362335;
            viewIdI1 = 2131362716;
            viewIdI2 = 2131362858;

            viewIdJ = 2131362244;
            viewIdJ0 = 2131362336;
            viewIdJ1 = 2131362719;
            viewIdJ2 = 2131362859;

            viewIdK = 2131362247;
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

            viewIdZ = 2131362270;
            viewIdZ0 = 2131362399;
            viewIdZ1 = 2131362779;
            viewIdZ2 = 2131362991;

            // Lowercase bases run from 2131361954 to 2131362139, all below viewIdA. The two sets
            // interleave without overlap: lowercase bases, then uppercase bases, then lowercase
            // suffix 0 from 2131362271, then uppercase suffix 0, and so on.
            viewIdLowerA = 2131361954;
            viewIdLowerA0 = 2131362271;
            // Lowercase suffix 1 runs from 2131362400, one above viewIdZ0, to 2131362584, one
            // below viewIdA1.
            viewIdLowerA1 = 2131362400;
            // Lowercase suffix 2 runs from 2131362780 to 2131362831, between viewIdZ1 and
            // viewIdA2.
            viewIdLowerA2 = 2131362780;
            // 2131362992 is one above viewIdZ2, which makes it the largest value in the class.
            viewIdLowerA3 = 2131362992;

            viewIdLowerB = 2131361955;
            viewIdLowerB0 = 2131362272;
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
            viewIdLowerE2 = 2131362791;

            viewIdLowerF = 2131361961;
            viewIdLowerF0 = 2131362278;
            viewIdLowerF1 = 2131362405;
            viewIdLowerF2 = 2131362795;

            viewIdLowerG = 2131361962;
            viewIdLowerG0 = 2131362279;
            viewIdLowerG1 = 2131362406;
            viewIdLowerG2 = 2131362799;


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
            viewIdLowerQ0 = 2131362313;
            viewIdLowerQ1 = 2131362416;
            viewIdLowerQ2 = 2131362815;

            viewIdLowerR = 2131362102;
            viewIdLowerR0 = 2131362314;
            viewIdLowerR1 = 2131362417;
            viewIdLowerR2 = 2131362816;

            viewIdLowerS = 2131362103;
            viewIdLowerS0 = 2131362315;
            viewIdLowerS1 = 2131362447;
            viewIdLowerS2 = 2131362818;

            viewIdLowerT = 2131362123;
            viewIdLowerT0 = 2131362316;
            viewIdLowerT1 = 2131362496;
            viewIdLowerT2 = 2131362819;

            viewIdLowerU = 2131362125;
            viewIdLowerU0 = 2131362317;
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
            viewIdLowerZ0 = 2131362322;
            viewIdLowerZ1 = 2131362584;
            viewIdLowerZ2 = 2131362831;
        }
    }

}
