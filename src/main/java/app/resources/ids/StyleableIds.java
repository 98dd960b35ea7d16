/*
 * Holds two kinds of public static constants and no behaviour: int positions named resId* and int
 * arrays named attrIds* whose elements are attribute id values. A caller picks one array and reads
 * one element through a position constant. For example, attrIdsA[resIdA3] reads attrIdsA at
 * position 20, which holds 2130969379. Nothing in the class ties a given position to a given
 * array, so each pairing is decided where the constants are used. The position constants are
 * compile-time constants, while the arrays are allocated when the class is first initialized. The
 * class keeps no other state and needs no call order.
 */
package app.resources.ids;

/**
 * Being final, it cannot be subclassed. With no constructor declared, Java supplies a public
 * no-argument one, but an instance would hold nothing, because every field here is static.
 */
public final class StyleableIds {

    // Attribute indices into the arrays below.
    public static final int resIdA2 = 1;
    /**
     * The value 20 is a valid position only in arrays of at least 21 entries. attrIdsA, with 29
     * entries, qualifies, while attrIdsA3 has 6, so a shared letter-digit suffix does not by
     * itself show which array a constant is meant to index.
     */
    public static final int resIdA3 = 20;
    /**
     * Many constants share a value: resIdA4, resIdC1, resIdD4 and others are all 1. The number
     * alone does not identify an attribute and means something only together with the array it is
     * applied to.
     */
    public static final int resIdA4 = 1;
    public static final int resIdA6 = 0;
    /**
     * Read by value, the names ending in 7 form one climbing run. resIdLowerA7 = 6 through
     * resIdLowerZ7 = 31 come first, then resIdA7 = 32 through resIdY7 = 56. File order and value
     * order therefore differ.
     */
    public static final int resIdA7 = 32;
    /**
     * These static final ints are set from literals, which makes them constant variables. javac
     * copies each value into every class that reads it, so a change made here reaches other
     * classes only after they are recompiled too. Reading one also does not trigger initialization
     * of this class.
     */
    public static final int resIdB1 = 0;
    public static final int resIdB2 = 2;
    public static final int resIdB3 = 21;
    public static final int resIdB7 = 33;
    public static final int resIdC1 = 1;
    public static final int resIdC4 = 0;
    public static final int resIdC7 = 34;
    public static final int resIdD0 = 3;
    public static final int resIdD3 = 0;
    public static final int resIdD4 = 1;
    public static final int resIdD5 = 0;
    public static final int resIdD7 = 35;
    public static final int resIdE1 = 0;
    public static final int resIdE3 = 1;
    public static final int resIdE6 = 0;
    public static final int resIdE7 = 36;
    /**
     * The bare-letter names from resIdF to resIdQ run 0 to 11 with no gap. For example, resIdK = 5
     * is the sixth position, counting from 0.
     */
    public static final int resIdF = 0;
    public static final int resIdF1 = 1;
    public static final int resIdF3 = 2;
    public static final int resIdF6 = 1;
    public static final int resIdF7 = 37;
    public static final int resIdG = 1;
    public static final int resIdG0 = 0;
    public static final int resIdG1 = 2;
    public static final int resIdG4 = 0;
    public static final int resIdG6 = 2;
    public static final int resIdG7 = 38;
    public static final int resIdH = 2;
    public static final int resIdH0 = 1;
    public static final int resIdH3 = 1;
    public static final int resIdH4 = 1;
    public static final int resIdH6 = 3;
    public static final int resIdH7 = 39;
    public static final int resIdI = 3;
    public static final int resIdI0 = 2;
    public static final int resIdI3 = 2;
    public static final int resIdI4 = 2;
    public static final int resIdI6 = 4;
    public static final int resIdI7 = 40;
    public static final int resIdJ = 4;
    public static final int resIdJ0 = 3;
    public static final int resIdJ3 = 3;
    public static final int resIdJ5 = 0;
    public static final int resIdJ6 = 5;
    public static final int resIdJ7 = 41;
    public static final int resIdK = 5;
    public static final int resIdK0 = 4;
    public static final int resIdK3 = 4;
    public static final int resIdK4 = 0;
    public static final int resIdK6 = 6;
    public static final int resIdK7 = 42;
    public static final int resIdL = 6;
    public static final int resIdL0 = 5;
    public static final int resIdL3 = 6;
    public static final int resIdL4 = 1;
    public static final int resIdL6 = 7;
    public static final int resIdL7 = 43;
    public static final int resIdM = 7;
    public static final int resIdM0 = 6;
    public static final int resIdM3 = 7;
    public static final int resIdM4 = 2;
    public static final int resIdM5 = 0;
    public static final int resIdM6 = 8;
    public static final int resIdM7 = 44;
    public static final int resIdN = 8;
    public static final int resIdN0 = 7;
    public static final int resIdN3 = 8;
    public static final int resIdN5 = 1;
    public static final int resIdN6 = 9;
    public static final int resIdN7 = 45;
    public static final int resIdO = 9;
    public static final int resIdO0 = 8;
    public static final int resIdO3 = 9;
    public static final int resIdO4 = 0;
    public static final int resIdO5 = 2;
    public static final int resIdO6 = 10;
    public static final int resIdO7 = 46;
    public static final int resIdP = 10;
    public static final int resIdP0 = 9;
    public static final int resIdP4 = 1;
    public static final int resIdP5 = 3;
    /**
     * The names ending in 6 step from resIdO6 = 10 to resIdP6 = 12, and then to resIdQ6 = 14.
     * Positions 11 and 13 have no constant in this run.
     */
    public static final int resIdP6 = 12;
    public static final int resIdP7 = 47;
    public static final int resIdQ = 11;
    public static final int resIdQ0 = 10;
    public static final int resIdQ3 = 0;
    public static final int resIdQ5 = 4;
    public static final int resIdQ6 = 14;
    public static final int resIdQ7 = 48;
    public static final int resIdR0 = 11;
    public static final int resIdR2 = 0;
    public static final int resIdR3 = 1;
    public static final int resIdR5 = 5;
    public static final int resIdR7 = 49;
    /**
     * After resIdQ = 11 the bare-letter values start over. resIdS = 1 climbs to resIdZ = 8, so two
     * bare-letter names can hold the same value, as resIdG and resIdS both do with 1.
     */
    public static final int resIdS = 1;
    public static final int resIdS0 = 12;
    public static final int resIdS2 = 1;
    public static final int resIdS3 = 2;
    public static final int resIdS5 = 6;
    public static final int resIdS6 = 0;
    public static final int resIdS7 = 50;
    public static final int resIdT = 2;
    public static final int resIdT0 = 13;
    public static final int resIdT3 = 3;
    public static final int resIdT5 = 7;
    public static final int resIdT7 = 51;
    public static final int resIdU = 3;
    public static final int resIdU0 = 14;
    public static final int resIdU3 = 4;
    public static final int resIdU5 = 8;
    public static final int resIdU6 = 0;
    public static final int resIdU7 = 52;
    public static final int resIdV = 4;
    public static final int resIdV0 = 15;
    public static final int resIdV1 = 0;
    public static final int resIdV2 = 0;
    public static final int resIdV3 = 5;
    public static final int resIdV5 = 9;
    public static final int resIdV6 = 1;
    public static final int resIdV7 = 53;
    public static final int resIdW = 5;
    public static final int resIdW0 = 16;
    public static final int resIdW1 = 2;
    public static final int resIdW2 = 1;
    public static final int resIdW3 = 6;
    public static final int resIdW6 = 2;
    public static final int resIdW7 = 54;
    public static final int resIdX = 6;
    public static final int resIdX0 = 17;
    public static final int resIdX1 = 3;
    public static final int resIdX2 = 2;
    public static final int resIdX3 = 7;
    public static final int resIdX5 = 0;
    public static final int resIdX6 = 3;
    public static final int resIdX7 = 55;
    public static final int resIdY = 7;
    public static final int resIdY0 = 18;
    public static final int resIdY1 = 4;
    public static final int resIdY2 = 3;
    public static final int resIdY3 = 8;
    public static final int resIdY5 = 1;
    public static final int resIdY6 = 4;
    public static final int resIdY7 = 56;
    public static final int resIdZ = 8;
    public static final int resIdZ0 = 19;
    public static final int resIdZ1 = 5;
    public static final int resIdZ3 = 9;
    public static final int resIdZ5 = 2;
    public static final int resIdZ6 = 5;
    /**
     * The run ending in 7 jumps from resIdY7 = 56 to 59 here, leaving 57 and 58 without a named
     * constant in this class.
     */
    public static final int resIdZ7 = 59;
    public static final int resIdLowerA1 = 20;
    public static final int resIdLowerA6 = 3;
    public static final int resIdLowerA7 = 6;
    /**
     * The names ending in 8 pick up at 60, where resIdZ7 leaves off, and climb to resIdLowerG8 =
     * 66. That is the largest position value in the class, and it is usable only on arrays of at
     * least 67 entries, such as attrIdsUpperD with 127 or attrIdsUpperT6 with exactly 67.
     */
    public static final int resIdLowerA8 = 60;
    public static final int resIdLowerB1 = 21;
    public static final int resIdLowerB2 = 0;
    public static final int resIdLowerB3 = 0;
    public static final int resIdLowerB4 = 0;
    public static final int resIdLowerB5 = 0;
    public static final int resIdLowerB6 = 4;
    public static final int resIdLowerB7 = 7;
    public static final int resIdLowerB8 = 61;
    public static final int resIdLowerC0 = 0;
    public static final int resIdLowerC1 = 22;
    public static final int resIdLowerC2 = 1;
    public static final int resIdLowerC3 = 1;
    public static final int resIdLowerC4 = 1;
    public static final int resIdLowerC5 = 1;
    public static final int resIdLowerC6 = 5;
    public static final int resIdLowerC7 = 8;
    public static final int resIdLowerC8 = 62;
    public static final int resIdLowerD0 = 1;
    public static final int resIdLowerD1 = 23;
    public static final int resIdLowerD3 = 2;
    public static final int resIdLowerD4 = 2;
    public static final int resIdLowerD5 = 2;
    public static final int resIdLowerD6 = 6;
    public static final int resIdLowerD7 = 9;
    public static final int resIdLowerD8 = 63;
    public static final int resIdLowerE1 = 24;
    public static final int resIdLowerE2 = 0;
    public static final int resIdLowerE3 = 3;
    public static final int resIdLowerE4 = 3;
    public static final int resIdLowerE5 = 3;
    /**
     * In the lower-case run ending in 6, resIdLowerD6 = 6 is followed by 9. Positions 7 and 8 are
     * not named there, though resIdM6 = 8 and resIdN6 = 9 exist in the upper-case run.
     */
    public static final int resIdLowerE6 = 9;
    public static final int resIdLowerE7 = 10;
    public static final int resIdLowerE8 = 64;
    public static final int resIdLowerF0 = 0;
    public static final int resIdLowerF1 = 25;
    public static final int resIdLowerF2 = 1;
    public static final int resIdLowerF3 = 4;
    public static final int resIdLowerF4 = 4;
    public static final int resIdLowerF5 = 4;
    public static final int resIdLowerF6 = 10;
    public static final int resIdLowerF7 = 11;
    public static final int resIdLowerF8 = 65;
    public static final int resIdLowerG0 = 1;
    public static final int resIdLowerG1 = 26;
    public static final int resIdLowerG2 = 2;
    public static final int resIdLowerG3 = 5;
    public static final int resIdLowerG4 = 5;
    public static final int resIdLowerG7 = 12;
    public static final int resIdLowerG8 = 66;
    public static final int resIdLowerH0 = 2;
    public static final int resIdLowerH1 = 27;
    public static final int resIdLowerH2 = 3;
    public static final int resIdLowerH4 = 6;
    public static final int resIdLowerH5 = 0;
    public static final int resIdLowerH7 = 13;
    public static final int resIdLowerI0 = 3;
    public static final int resIdLowerI1 = 28;
    public static final int resIdLowerI2 = 4;
    public static final int resIdLowerI3 = 0;
    public static final int resIdLowerI4 = 7;
    public static final int resIdLowerI5 = 1;
    public static final int resIdLowerI7 = 14;
    /**
     * resIdLowerI8, resIdLowerJ8 and resIdLowerK8 form a separate tiny run from 0 to 2, unrelated
     * by value to the 60 to 66 run of the other names ending in 8.
     */
    public static final int resIdLowerI8 = 0;
    public static final int resIdLowerJ0 = 4;
    public static final int resIdLowerJ1 = 29;
    public static final int resIdLowerJ2 = 5;
    public static final int resIdLowerJ3 = 1;
    public static final int resIdLowerJ4 = 11;
    public static final int resIdLowerJ5 = 2;
    public static final int resIdLowerJ6 = 0;
    public static final int resIdLowerJ7 = 15;
    public static final int resIdLowerJ8 = 1;
    public static final int resIdLowerK0 = 5;
    public static final int resIdLowerK1 = 30;
    public static final int resIdLowerK2 = 6;
    public static final int resIdLowerK3 = 2;
    public static final int resIdLowerK4 = 12;
    public static final int resIdLowerK5 = 3;
    public static final int resIdLowerK6 = 1;
    public static final int resIdLowerK7 = 16;
    public static final int resIdLowerK8 = 2;
    /**
     * A new bare lower-case run starts at 0 and climbs by one to resIdLowerS = 7. A third one,
     * resIdLowerV to resIdLowerX, again counts from 0 to 2.
     */
    public static final int resIdLowerL = 0;
    public static final int resIdLowerL0 = 6;
    public static final int resIdLowerL1 = 31;
    public static final int resIdLowerL2 = 7;
    public static final int resIdLowerL3 = 3;
    public static final int resIdLowerL5 = 4;
    public static final int resIdLowerL6 = 2;
    public static final int resIdLowerL7 = 17;
    public static final int resIdLowerM = 1;
    public static final int resIdLowerM0 = 7;
    public static final int resIdLowerM1 = 32;
    public static final int resIdLowerM2 = 8;
    public static final int resIdLowerM3 = 4;
    public static final int resIdLowerM4 = 0;
    public static final int resIdLowerM5 = 5;
    public static final int resIdLowerM6 = 3;
    public static final int resIdLowerM7 = 18;
    public static final int resIdLowerN = 2;
    public static final int resIdLowerN0 = 8;
    public static final int resIdLowerN1 = 33;
    public static final int resIdLowerN2 = 9;
    public static final int resIdLowerN3 = 5;
    public static final int resIdLowerN4 = 1;
    public static final int resIdLowerN5 = 6;
    public static final int resIdLowerN6 = 4;
    public static final int resIdLowerN7 = 19;
    public static final int resIdLowerO = 3;
    public static final int resIdLowerO0 = 9;
    public static final int resIdLowerO1 = 34;
    public static final int resIdLowerO2 = 10;
    public static final int resIdLowerO3 = 6;
    public static final int resIdLowerO4 = 2;
    public static final int resIdLowerO5 = 7;
    public static final int resIdLowerO6 = 5;
    public static final int resIdLowerO7 = 20;
    public static final int resIdLowerP = 4;
    public static final int resIdLowerP0 = 10;
    public static final int resIdLowerP1 = 35;
    public static final int resIdLowerP2 = 11;
    public static final int resIdLowerP3 = 7;
    public static final int resIdLowerP4 = 3;
    public static final int resIdLowerP5 = 8;
    public static final int resIdLowerP6 = 6;
    public static final int resIdLowerP7 = 21;
    public static final int resIdLowerQ = 5;
    public static final int resIdLowerQ0 = 11;
    public static final int resIdLowerQ1 = 36;
    public static final int resIdLowerQ2 = 12;
    public static final int resIdLowerQ3 = 8;
    public static final int resIdLowerQ4 = 4;
    public static final int resIdLowerQ5 = 9;
    public static final int resIdLowerQ6 = 7;
    public static final int resIdLowerQ7 = 22;
    public static final int resIdLowerR = 6;
    public static final int resIdLowerR0 = 12;
    public static final int resIdLowerR1 = 37;
    /**
     * In the lower-case run ending in 2, resIdLowerQ2 = 12 is followed by 15, so positions 13 and
     * 14 have no constant there.
     */
    public static final int resIdLowerR2 = 15;
    public static final int resIdLowerR3 = 9;
    public static final int resIdLowerR4 = 6;
    public static final int resIdLowerR5 = 10;
    public static final int resIdLowerR6 = 8;
    public static final int resIdLowerR7 = 23;
    public static final int resIdLowerS = 7;
    public static final int resIdLowerS0 = 13;
    /**
     * resIdLowerR1 = 37 is followed by 39, so 38 is skipped in the run ending in 1. That run
     * carries on to resIdLowerU1 = 41.
     */
    public static final int resIdLowerS1 = 39;
    public static final int resIdLowerS2 = 16;
    public static final int resIdLowerS3 = 10;
    public static final int resIdLowerS4 = 7;
    public static final int resIdLowerS5 = 11;
    public static final int resIdLowerS6 = 9;
    public static final int resIdLowerS7 = 24;
    public static final int resIdLowerT0 = 14;
    public static final int resIdLowerT1 = 40;
    public static final int resIdLowerT3 = 11;
    public static final int resIdLowerT4 = 8;
    public static final int resIdLowerT5 = 12;
    public static final int resIdLowerT7 = 25;
    public static final int resIdLowerU0 = 15;
    public static final int resIdLowerU1 = 41;
    public static final int resIdLowerU2 = 0;
    public static final int resIdLowerU3 = 12;
    public static final int resIdLowerU4 = 9;
    public static final int resIdLowerU5 = 13;
    public static final int resIdLowerU7 = 26;
    public static final int resIdLowerV = 0;
    public static final int resIdLowerV0 = 16;
    public static final int resIdLowerV3 = 13;
    public static final int resIdLowerV4 = 10;
    public static final int resIdLowerV7 = 27;
    public static final int resIdLowerW = 1;
    public static final int resIdLowerW0 = 17;
    public static final int resIdLowerW3 = 14;
    public static final int resIdLowerW7 = 28;
    public static final int resIdLowerX = 2;
    public static final int resIdLowerX0 = 18;
    public static final int resIdLowerX1 = 0;
    public static final int resIdLowerX3 = 15;
    public static final int resIdLowerX7 = 29;
    public static final int resIdLowerY0 = 19;
    public static final int resIdLowerY1 = 1;
    public static final int resIdLowerY3 = 16;
    public static final int resIdLowerY7 = 30;
    public static final int resIdLowerZ0 = 20;
    public static final int resIdLowerZ1 = 2;
    public static final int resIdLowerZ2 = 0;
    /**
     * resIdLowerY3 = 16 is followed by 19, skipping 17 and 18. The run ending in 3 then continues
     * in the upper-case block with resIdA3 = 20 and resIdB3 = 21.
     */
    public static final int resIdLowerZ3 = 19;
    public static final int resIdLowerZ4 = 0;
    /**
     * This is the last position constant, and with 31 it meets resIdA7 = 32 from the top of the
     * block. Indexing an array shorter than 32 entries with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int resIdLowerZ7 = 31;

    // Attribute ID arrays.
    public static final int[] attrIdsA = {
        2130968693, 2130968700, 2130968701, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938,
        2130968939, 2130968977, 2130968996, 2130968997, 2130969040, 2130969159, 2130969166, 2130969172,
        2130969173, 2130969177, 2130969197, 2130969220, 2130969379, 2130969505, 2130969555, 2130969562,
        2130969563, 2130969701, 2130969705, 2130969841, 2130969855
    };


    /**
     * With a single entry, position 0 is its only valid index, and any larger index throws
     * ArrayIndexOutOfBoundsException. Its value 16842931 also opens attrIdsUpperQ1, attrIdsUpperP2
     * and attrIdsW5, each a separate array object.
     */
    public static final int[] attrIdsB = {
        16842931
    };


    /**
     * Its single value 16843071 is also position 0 of attrIdsUpperC0, whose position 1 holds
     * 16843072, the first entry of attrIdsB0.
     */
    public static final int[] attrIdsC = {
        16843071
    };


    /**
     * Being zero length, a loop over it runs no times and any read, even at position 0, throws
     * ArrayIndexOutOfBoundsException. None of the resId constants can index it.
     */
    public static final int[] attrIdsD = {};


    /**
     * Five of its six entries also occur in attrIdsA, but the positions do not line up. 2130968693
     * and 2130968700 sit at 0 and 1 in both, while 2130969159 is attrIdsE[3] but attrIdsA[13], and
     * 2130969855 is attrIdsE[5] but attrIdsA[28].
     */
    public static final int[] attrIdsE = {
        2130968693, 2130968700, 2130968855, 2130969159, 2130969705, 2130969855
    };


    public static final int[] attrIdsF = {
        2130969068, 2130969203
    };


    /**
     * Its eight entries are in ascending order, with one value near 16.8 million before seven near
     * 2.13 billion; attrIdsK and attrIdsUpperF0 likewise list the smaller values first. Values in
     * this class run as high as 2130969929, which is still below Integer.MAX_VALUE (2147483647),
     * so each fits in an int, but adding two of them together would overflow.
     */
    public static final int[] attrIdsG = {
        16842994, 2130968761, 2130968764, 2130969355, 2130969356, 2130969501, 2130969639, 2130969645
    };


    /**
     * Its contents match attrIdsV6 element for element. The two are distinct objects, because each
     * initializer allocates its own array, so attrIdsH == attrIdsV6 is false while Arrays.equals
     * on them is true.
     */
    public static final int[] attrIdsH = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };


    /**
     * 16843161 sits at position 1 here, forms attrIdsW6 on its own at position 0, and is also
     * position 0 of attrIdsJ. The same value needs a different index in each array.
     */
    public static final int[] attrIdsI = {
        16842960, 16843161
    };


    /**
     * Positions 1 to 3 hold three consecutive values, so attrIdsJ[i] equals 16843848 + i for i
     * from 1 to 3.
     */
    public static final int[] attrIdsJ = {
        16843161, 16843849, 16843850, 16843851
    };


    /**
     * It holds 2130969040 at position 3. That value recurs in many arrays at different positions,
     * for example attrIdsA[12], attrIdsA0[1] and attrIdsUpperT1[0].
     */
    public static final int[] attrIdsK = {
        16842964, 16843919, 16844096, 2130969040, 2130969069, 2130969341, 2130969342, 2130969690
    };


    public static final int[] attrIdsT = {
        2130969681, 2130969682, 2130969686, 2130969687
    };


    /**
     * Its three entries are consecutive, running from 2130969327 to 2130969329.
     */
    public static final int[] attrIdsU = {
        2130969327, 2130969328, 2130969329
    };


    /**
     * It is zero length like attrIdsD, yet a separate object, so attrIdsD == attrIdsY is false
     * even though both report length 0.
     */
    public static final int[] attrIdsY = {};


    public static final int[] attrIdsZ = {
        16843033, 2130969672, 2130969839, 2130969840
    };


    /**
     * 16843074 is at position 0 here but at position 2 in attrIdsY6, whose first two entries come
     * before it in value.
     */
    public static final int[] attrIdsUpperA = {
        16843074, 2130969835, 2130969836, 2130969837
    };


    /**
     * Its seven entries are in ascending order and all lie in the band near 16.8 million. Its
     * first value, 16842804, also opens attrIdsUpperC, attrIdsUpperF0, attrIdsUpperJ4, attrIdsH8
     * and attrIdsM8.
     */
    public static final int[] attrIdsUpperB = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };


    /**
     * It holds 22 entries, at positions 0 to 21. The last four values of attrIdsUpperD6 all occur
     * here, but at positions 16, 17, 20 and 21, because 2130969247 and 2130969348 sit between
     * them.
     */
    public static final int[] attrIdsUpperC = {
        16842804, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130969021, 2130969022,
        2130969023, 2130969024, 2130969026, 2130969027, 2130969028, 2130969029, 2130969045, 2130969100,
        2130969138, 2130969147, 2130969247, 2130969348, 2130969753, 2130969809
    };


    /**
     * It holds 127 entries, so positions 0 to 126 are valid. It begins with two smaller values and
     * then a consecutive run: attrIdsUpperD[i] equals 2130968576 + i for i from 2 to 14, where
     * 2130968590 ends the run. Position 15 then jumps to 2130968592.
     */
    public static final int[] attrIdsUpperD = {
        16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
        2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
        2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
        2130968609, 2130968610, 2130968614, 2130968657, 2130968658, 2130968659, 2130968660, 2130968685,
        2130968729, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968766, 2130968767,
        2130968793, 2130968804, 2130968868, 2130968869, 2130968870, 2130968872, 2130968873, 2130968874,
        2130968875, 2130968894, 2130968896, 2130968907, 2130968949, 2130968992, 2130968993, 2130968994,
        2130969002, 2130969007, 2130969033, 2130969034, 2130969037, 2130969038, 2130969039, 2130969172,
        2130969190, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969358, 2130969359,
        2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969532, 2130969533,
        2130969534, 2130969554, 2130969556, 2130969577, 2130969579, 2130969580, 2130969581, 2130969609,
        2130969610, 2130969611, 2130969612, 2130969664, 2130969665, 2130969712, 2130969776, 2130969778,
        2130969779, 2130969780, 2130969782, 2130969783, 2130969784, 2130969785, 2130969797, 2130969798,
        2130969858, 2130969859, 2130969861, 2130969862, 2130969903, 2130969917, 2130969918, 2130969919,
        2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926
    };


    public static final int[] attrIdsUpperE = {
        2130968694, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130969174, 2130969175,
        2130969432, 2130969511, 2130969901, 2130969902
    };


    public static final int[] attrIdsUpperR = {
        16843065, 2130969164, 2130969198, 2130969445, 2130969629, 2130969631, 2130969870, 2130969873,
        2130969878
    };


    /**
     * It has 16 entries, with 2130969040 at position 1. Positions 2 to 8 hold the consecutive run
     * 2130969086 to 2130969092.
     */
    public static final int[] attrIdsA0 = {
        2130968702, 2130969040, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
        2130969092, 2130969167, 2130969441, 2130969504, 2130969525, 2130969527, 2130969528, 2130969591
    };


    public static final int[] attrIdsB0 = {
        16843072, 2130969214
    };


    /**
     * It has 22 entries, and its positions 13 to 19 repeat the seven values of attrIdsUpperH2 in
     * the same order.
     */
    public static final int[] attrIdsE0 = {
        16843039, 16843040, 16843840, 2130968702, 2130968716, 2130968717, 2130968718, 2130968719,
        2130968720, 2130968722, 2130968723, 2130968724, 2130969153, 2130969384, 2130969385, 2130969386,
        2130969525, 2130969527, 2130969528, 2130969531, 2130969617, 2130969625
    };


    public static final int[] attrIdsUpperA0 = {
        2130968671
    };


    public static final int[] attrIdsUpperB0 = {
        2130969576, 2130969628
    };


    /**
     * Its 13 entries share values with attrIdsUpperW5 at shifted positions. 2130968943 is
     * attrIdsUpperC0[10] but attrIdsUpperW5[3], because this array lacks 2130968942 and places
     * eight other values ahead of the run.
     */
    public static final int[] attrIdsUpperC0 = {
        16843071, 16843072, 2130968770, 2130968771, 2130968772, 2130968774, 2130968775, 2130968776,
        2130968940, 2130968941, 2130968943, 2130968944, 2130968946
    };


    /**
     * Its first value stands alone, and positions 1 to 3 hold the consecutive values 2130968790 to
     * 2130968792.
     */
    public static final int[] attrIdsUpperE0 = {
        16843016, 2130968790, 2130968791, 2130968792
    };


    /**
     * It holds 42 entries, at positions 0 to 41: seven in the smaller band, then 35 larger ones.
     * The pair 2130969617, 2130969625 sits at positions 37 and 38.
     */
    public static final int[] attrIdsUpperF0 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968796, 2130968797,
        2130968801, 2130968802, 2130968806, 2130968808, 2130968810, 2130968814, 2130968815, 2130968816,
        2130968817, 2130968818, 2130968819, 2130968820, 2130968826, 2130968827, 2130968828, 2130968830,
        2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130969058,
        2130969165, 2130969178, 2130969182, 2130969593, 2130969617, 2130969625, 2130969636, 2130969799,
        2130969814
    };


    /**
     * It has seven entries. attrIdsUpperC3 shares 2130969614 and 2130969647 with it, at positions
     * 1 and 2 there versus 4 and 6 here.
     */
    public static final int[] attrIdsV1 = {
        2130968795, 2130968822, 2130968823, 2130968824, 2130969614, 2130969646, 2130969647
    };


    public static final int[] attrIdsW1 = {
        2130969199, 2130969201, 2130969202
    };


    public static final int[] attrIdsUpperA1 = {
        2130968844, 2130968847
    };


    /**
     * Its position 1 holds 2130969415, which is the only entry of attrIdsUpperC5.
     */
    public static final int[] attrIdsUpperD1 = {
        2130968845, 2130969415, 2130969615
    };


    /**
     * It holds 24 entries. Positions 4 to 11 hold the consecutive run 2130969071 to 2130969078, so
     * attrIdsUpperH1[i] equals 2130969067 + i over that range.
     */
    public static final int[] attrIdsUpperH1 = {
        2130968859, 2130968860, 2130968861, 2130968947, 2130969071, 2130969072, 2130969073, 2130969074,
        2130969075, 2130969076, 2130969077, 2130969078, 2130969085, 2130969149, 2130969436, 2130969604,
        2130969606, 2130969691, 2130969841, 2130969843, 2130969844, 2130969851, 2130969854, 2130969857
    };


    public static final int[] attrIdsUpperI1 = {
        2130969257, 2130969258
    };


    /**
     * It opens with 16843173, which is also attrIdsUpperF2[0] and attrIdsA5[2].
     */
    public static final int[] attrIdsUpperJ1 = {
        16843173, 16843551, 16844359, 2130968672, 2130969243
    };


    /**
     * Three of its four values reappear in attrIdsL4 at other positions: 2130968768 is position 2
     * here but position 5 there. attrIdsY4 holds that same value at position 0.
     */
    public static final int[] attrIdsUpperK1 = {
        16843015, 2130968758, 2130968768, 2130968769
    };


    /**
     * It holds 124 entries, at positions 0 to 123. Positions 55 to 100 carry an unbroken run, so
     * attrIdsUpperL1[i] equals 2130969204 + i there: for example, position 55 gives 2130969259 and
     * position 100 gives 2130969304.
     */
    public static final int[] attrIdsUpperL1 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968675, 2130968676,
        2130968711, 2130968712, 2130968713, 2130968789, 2130968929, 2130968930, 2130969020, 2130969118,
        2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969128, 2130969129, 2130969130, 2130969132, 2130969133, 2130969134, 2130969135,
        2130969136, 2130969155, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
        2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
        2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
        2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
        2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
        2130969306, 2130969307, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
        2130969317, 2130969320, 2130969331, 2130969495, 2130969496, 2130969540, 2130969547, 2130969552,
        2130969571, 2130969572, 2130969573, 2130969887, 2130969889, 2130969891, 2130969908
    };


    /**
     * It starts with the same value as attrIdsUpperL1, but its second entry is 16842965 rather
     * than 16842960, so later positions do not match between the two. It holds 115 entries.
     */
    public static final int[] attrIdsUpperM1 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968711, 2130968712, 2130968713,
        2130968789, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968926, 2130968929,
        2130968930, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
        2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969132, 2130969133,
        2130969134, 2130969135, 2130969136, 2130969155, 2130969250, 2130969259, 2130969260, 2130969261,
        2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
        2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
        2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
        2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969311, 2130969312, 2130969313,
        2130969314, 2130969315, 2130969316, 2130969317, 2130969320, 2130969325, 2130969331
    };


    public static final int[] attrIdsUpperN1 = {
        2130968932, 2130969551
    };


    /**
     * It tracks attrIdsUpperL1 at first, then inserts 16843189 and 16843190 after 16843072,
     * shifting later entries by two: 16843551 is attrIdsUpperL1[13] but attrIdsUpperO1[15]. Its
     * long run of consecutive values also omits 2130969277 and 2130969300.
     */
    public static final int[] attrIdsUpperO1 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968675, 2130968676, 2130968711, 2130968712, 2130968713, 2130968789, 2130968925, 2130968929,
        2130968930, 2130968991, 2130969020, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
        2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
        2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969155, 2130969259, 2130969260,
        2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
        2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302,
        2130969303, 2130969304, 2130969306, 2130969307, 2130969311, 2130969312, 2130969313, 2130969314,
        2130969315, 2130969316, 2130969317, 2130969320, 2130969331, 2130969495, 2130969496, 2130969540,
        2130969547, 2130969552, 2130969573, 2130969889, 2130969891
    };


    public static final int[] attrIdsUpperP1 = {
        2130969242, 2130969689
    };


    /**
     * Its first entry equals the only entry of attrIdsB, so that value is at position 0 in both.
     */
    public static final int[] attrIdsUpperQ1 = {
        16842931, 2130969254, 2130969255, 2130969256, 2130969305, 2130969318, 2130969319
    };


    /**
     * It has 11 entries. Positions 1 to 6 run from 2130968971 to 2130968976, then 2130968977 is
     * skipped and positions 7 to 9 continue from 2130968978.
     */
    public static final int[] attrIdsUpperR1 = {
        2130968683, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968978,
        2130968979, 2130968980, 2130969443
    };


    public static final int[] attrIdsUpperS1 = {
        2130968681, 2130968682, 2130968710, 2130968867, 2130969025, 2130969152, 2130969663, 2130969820
    };


    /**
     * Its only value, 2130969040, is the value that recurs elsewhere as attrIdsA[12], attrIdsK[3],
     * attrIdsA0[1] and attrIdsUpperU1[1], so no single index finds it across arrays.
     */
    public static final int[] attrIdsUpperT1 = {
        2130969040
    };


    public static final int[] attrIdsUpperU1 = {
        2130968858, 2130969040, 2130969079, 2130969165, 2130969636, 2130969640
    };


    /**
     * attrIdsT2 consists of just this array's first value. Position 1 is valid here but throws
     * ArrayIndexOutOfBoundsException on attrIdsT2.
     */
    public static final int[] attrIdsA2 = {
        2130968714, 2130968715
    };


    /**
     * It holds 17 entries, with 2130969040 at position 4 and the pair 2130969617, 2130969625 at
     * positions 13 and 14.
     */
    public static final int[] attrIdsD2 = {
        16842766, 2130968702, 2130968703, 2130968728, 2130969040, 2130969058, 2130969093, 2130969094,
        2130969165, 2130969176, 2130969434, 2130969561, 2130969593, 2130969617, 2130969625, 2130969636,
        2130969898
    };


    public static final int[] attrIdsT2 = {
        2130968714
    };


    public static final int[] attrIdsV2 = {
        2130969231, 2130969349
    };


    /**
     * Its seven values are consecutive, so attrIdsW2[i] equals 2130969139 + i for i from 0 to 6.
     */
    public static final int[] attrIdsW2 = {
        2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145
    };


    /**
     * Its ten entries split evenly: five near 16.8 million come first, then five near 2.13
     * billion.
     */
    public static final int[] attrIdsX2 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969137, 2130969146, 2130969147, 2130969148,
        2130969896
    };


    public static final int[] attrIdsY2 = {
        16843017, 16843264, 2130969150
    };


    /**
     * 16842961 is position 2 here but position 1 in attrIdsUpperD2, because that array drops the
     * middle value. An index constant fitted to one array therefore reads a different element, or
     * fails, in the other.
     */
    public static final int[] attrIdsUpperC2 = {
        16842755, 16842960, 16842961
    };


    public static final int[] attrIdsUpperD2 = {
        16842755, 16842961
    };


    /**
     * Its 12 entries are in ascending order, and all lie in the band near 16.8 million.
     */
    public static final int[] attrIdsUpperE2 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };


    public static final int[] attrIdsUpperF2 = {
        16843173, 16844052
    };


    public static final int[] attrIdsUpperG2 = {
        2130968674, 2130968725, 2130968752, 2130968948, 2130968968, 2130969191, 2130969192, 2130969193,
        2130969195, 2130969523, 2130969599, 2130969600, 2130969601, 2130969910
    };


    /**
     * The seven values here repeat attrIdsE0 positions 13 to 19 in order, so attrIdsUpperH2[i]
     * equals attrIdsE0[i + 13]. For example, attrIdsUpperH2[4] and attrIdsE0[17] are both
     * 2130969527.
     */
    public static final int[] attrIdsUpperH2 = {
        2130969384, 2130969385, 2130969386, 2130969525, 2130969527, 2130969528, 2130969531
    };


    /**
     * It holds 19 entries, at positions 0 to 18. Positions 0 to 9 are consecutive from 16843551 to
     * 16843560, and the array then jumps to 16843770.
     */
    public static final int[] attrIdsUpperI2 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968970, 2130969151, 2130969495, 2130969497, 2130969887, 2130969889,
        2130969891
    };


    /**
     * It holds 21 entries and matches attrIdsUpperL2 at positions 0 to 15. From position 16 on,
     * this array holds 2130969912 to 2130969916 while attrIdsUpperL2 holds 2130969911 to
     * 2130969915, so index 16 reads different values in the two.
     */
    public static final int[] attrIdsUpperJ2 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968970, 2130969151, 2130969495, 2130969497, 2130969889, 2130969891, 2130969912,
        2130969913, 2130969914, 2130969915, 2130969916
    };


    public static final int[] attrIdsUpperK2 = {
        2130968970, 2130969020, 2130969151, 2130969240, 2130969497, 2130969540, 2130969542, 2130969543,
        2130969544, 2130969545, 2130969650, 2130969889
    };


    public static final int[] attrIdsUpperL2 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968970, 2130969151, 2130969495, 2130969497, 2130969889, 2130969891, 2130969911,
        2130969912, 2130969913, 2130969914, 2130969915
    };


    public static final int[] attrIdsUpperM2 = {
        2130969151, 2130969497, 2130969498, 2130969499, 2130969513, 2130969515, 2130969516, 2130969893,
        2130969894, 2130969895, 2130969905, 2130969906, 2130969907
    };


    /**
     * Its long consecutive run from 2130969259 omits 2130969293, which attrIdsUpperL1 includes, so
     * values after that point sit one position earlier here than the same run would suggest.
     */
    public static final int[] attrIdsUpperN2 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968711, 2130968712, 2130968713, 2130968789, 2130968929, 2130968930, 2130969155, 2130969259,
        2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
        2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
        2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
        2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
        2130969301, 2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969311, 2130969312,
        2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969320, 2130969331, 2130969433,
        2130969438, 2130969444, 2130969448
    };


    public static final int[] attrIdsUpperO2 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968997, 2130969005, 2130969439, 2130969635
    };


    public static final int[] attrIdsUpperP2 = {
        16842931, 16842996, 16842997, 16843137
    };


    public static final int[] attrIdsUpperQ2 = {
        2130969196, 2130969200
    };


    public static final int[] attrIdsUpperT2 = {
        16843436, 16843437
    };


    public static final int[] attrIdsUpperU2 = {
        2130968695, 2130968696, 2130968697, 2130968698
    };


    /**
     * Its six entries are consecutive, so attrIdsUpperZ2[i] equals 2130969387 + i for i from 0 to
     * 5.
     */
    public static final int[] attrIdsUpperZ2 = {
        2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392
    };


    public static final int[] attrIdsA3 = {
        16843296, 16843916, 2130969641, 2130969642, 2130969643, 2130969644
    };


    /**
     * It holds 22 entries. The three values of attrIdsR8 appear here at positions 0, 6 and 7, and
     * attrIdsUpperP3 opens with this array's positions 1 to 4.
     */
    public static final int[] attrIdsH3 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968702, 2130968703, 2130968956,
        2130969040, 2130969177, 2130969179, 2130969180, 2130969181, 2130969183, 2130969184, 2130969593,
        2130969617, 2130969625, 2130969693, 2130969694, 2130969856
    };


    public static final int[] attrIdsUpperC3 = {
        2130968794, 2130969614, 2130969647
    };


    public static final int[] attrIdsUpperG3 = {
        16843277, 2130968982, 2130968983, 2130968984, 2130968985, 2130969510, 2130969578, 2130969927,
        2130969928, 2130969929
    };


    public static final int[] attrIdsUpperP3 = {
        16843191, 16843192, 16843193, 16843194, 2130969212, 2130969224, 2130969225, 2130969232,
        2130969233, 2130969237
    };


    public static final int[] attrIdsA4 = {
        16843237, 2130968773, 2130968796, 2130968798, 2130968799, 2130968800, 2130968801, 2130969593,
        2130969617, 2130969625, 2130969683, 2130969693, 2130969694
    };


    /**
     * It holds 11 entries, ending with 2130969899, which is also the last entry of attrIdsY4 and
     * the only entry of attrIdsZ6.
     */
    public static final int[] attrIdsL4 = {
        16843015, 2130968758, 2130968760, 2130968762, 2130968763, 2130968768, 2130968788, 2130968803,
        2130969059, 2130969065, 2130969899
    };


    public static final int[] attrIdsW4 = {
        2130969684, 2130969685
    };


    public static final int[] attrIdsX4 = {
        2130968998, 2130969003, 2130969004, 2130969006, 2130969248
    };


    public static final int[] attrIdsY4 = {
        2130968768, 2130969899
    };


    /**
     * The pair 2130969617, 2130969625 also appears side by side inside several arrays, including
     * attrIdsUpperF0, attrIdsE0, attrIdsD2, attrIdsH3, attrIdsA4, attrIdsW5, attrIdsI6,
     * attrIdsUpperW5 and attrIdsUpperT6, each at its own positions.
     */
    public static final int[] attrIdsUpperB4 = {
        2130969617, 2130969625
    };


    public static final int[] attrIdsUpperE4 = {
        2130969823, 2130969824, 2130969825, 2130969874, 2130969875, 2130969876
    };


    /**
     * It differs from attrIdsUpperJ4 only at position 0, so positions 1 and 2 read the same values
     * in both arrays.
     */
    public static final int[] attrIdsUpperF4 = {
        16843958, 16844159, 2130969348
    };


    public static final int[] attrIdsUpperJ4 = {
        16842804, 16844159, 2130969348
    };


    public static final int[] attrIdsUpperN4 = {
        2130968846, 2130969241
    };


    public static final int[] attrIdsUpperQ4 = {
        2130969380, 2130969382, 2130969504, 2130969702, 2130969842
    };


    /**
     * Five of its six values also occur in attrIdsUpperS4, but at other positions: 16843156 is
     * position 2 here and position 4 there. Its last value, 16843232, is not in that array.
     */
    public static final int[] attrIdsUpperR4 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };


    public static final int[] attrIdsUpperS4 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968673, 2130968933,
        2130969183, 2130969184, 2130969512, 2130969630, 2130969864
    };


    /**
     * Positions 1 to 6 are consecutive, from 16843052 to 16843057.
     */
    public static final int[] attrIdsUpperT4 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969560, 2130969695
    };


    public static final int[] attrIdsUpperU4 = {
        2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454
    };


    public static final int[] attrIdsUpperV4 = {
        2130968675, 2130968676, 2130969020, 2130969494, 2130969496, 2130969540, 2130969571, 2130969572,
        2130969573, 2130969889
    };


    public static final int[] attrIdsUpperW4 = {
        2130969514, 2130969517
    };


    public static final int[] attrIdsUpperX4 = {
        2130968679, 2130968969, 2130969250, 2130969455, 2130969495, 2130969637
    };


    public static final int[] attrIdsUpperY4 = {
        2130968986, 2130969251
    };


    public static final int[] attrIdsUpperZ4 = {
        2130969750, 2130969751, 2130969752
    };


    public static final int[] attrIdsA5 = {
        16843093, 16843097, 16843173, 2130969383, 2130969617
    };


    public static final int[] attrIdsG5 = {
        2130968702, 2130969040, 2130969210, 2130969211, 2130969216, 2130969217, 2130969221, 2130969222,
        2130969223, 2130969235, 2130969236, 2130969237, 2130969246, 2130969440
    };


    public static final int[] attrIdsV5 = {
        2130969158, 2130969219, 2130969442, 2130969525, 2130969531
    };


    /**
     * It holds 35 entries, at positions 0 to 34. Its first value equals attrIdsB's only entry, and
     * the pair 2130969617, 2130969625 sits at positions 28 and 29.
     */
    public static final int[] attrIdsW5 = {
        16842931, 16842964, 16842973, 16843039, 2130968731, 2130969003, 2130969004, 2130969031,
        2130969040, 2130969158, 2130969211, 2130969213, 2130969215, 2130969216, 2130969217, 2130969218,
        2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
        2130969234, 2130969237, 2130969238, 2130969440, 2130969617, 2130969625, 2130969696, 2130969697,
        2130969698, 2130969699, 2130969865
    };


    public static final int[] attrIdsX5 = {
        2130968843, 2130969742
    };


    public static final int[] attrIdsY5 = {
        2130968684, 2130969017, 2130969018, 2130969019, 2130969347, 2130969429, 2130969437, 2130969500,
        2130969508, 2130969519, 2130969598, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671,
        2130969866, 2130969867, 2130969868
    };


    public static final int[] attrIdsZ5 = {
        16843126, 16843465, 2130969522
    };


    public static final int[] attrIdsUpperA5 = {
        2130969680
    };


    public static final int[] attrIdsUpperB5 = {
        16842972, 16843551, 2130969293, 2130969495, 2130969908
    };


    public static final int[] attrIdsUpperC5 = {
        2130969415
    };


    public static final int[] attrIdsUpperE5 = {
        2130969446, 2130969900
    };


    public static final int[] attrIdsUpperF5 = {
        2130969524, 2130969530
    };


    public static final int[] attrIdsUpperG5 = {
        16842948, 16842987, 16842993, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
        2130969252, 2130969592, 2130969662, 2130969673
    };


    public static final int[] attrIdsUpperH5 = {
        2130969204
    };


    public static final int[] attrIdsUpperI5 = {
        2130968721
    };


    public static final int[] attrIdsUpperK5 = {
        16842970, 16843039, 16843296, 16843364, 2130968848, 2130968924, 2130968987, 2130969154,
        2130969185, 2130969249, 2130969574, 2130969575, 2130969607, 2130969608, 2130969700, 2130969709,
        2130969909
    };


    /**
     * Its ten entries are 2130968951 to 2130968961 with 2130968956 left out. Positions 0 to 4
     * follow 2130968951 + i, and positions 5 to 9 follow 2130968952 + i.
     */
    public static final int[] attrIdsUpperL5 = {
        2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968957, 2130968958, 2130968959,
        2130968960, 2130968961
    };


    /**
     * Positions 0 to 6 are the consecutive values 2130968940 to 2130968946, so attrIdsUpperW5[i]
     * equals 2130968940 + i there. The last four entries continue with the shared pair and two
     * more.
     */
    public static final int[] attrIdsUpperW5 = {
        2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130969617,
        2130969625, 2130969693, 2130969694
    };


    public static final int[] attrIdsG6 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969156, 2130969157, 2130969244, 2130969245,
        2130969821, 2130969822, 2130969826, 2130969827, 2130969828, 2130969832, 2130969833, 2130969834,
        2130969838, 2130969870, 2130969871, 2130969872, 2130969877
    };


    public static final int[] attrIdsH6 = {
        2130969659, 2130969660, 2130969661
    };


    public static final int[] attrIdsI6 = {
        16843039, 2130968612, 2130968677, 2130968699, 2130968702, 2130968703, 2130969040, 2130969430,
        2130969617, 2130969625
    };


    public static final int[] attrIdsT6 = {
        16842930, 16843126, 16843131, 16843362, 2130969555
    };


    public static final int[] attrIdsU6 = {
        16842960, 2130968931
    };


    /**
     * It has the same six values as attrIdsH, in the same order, so any position gives equal
     * results on both, while the two remain separate objects.
     */
    public static final int[] attrIdsV6 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };


    public static final int[] attrIdsW6 = {
        16843161
    };


    public static final int[] attrIdsX6 = {
        2130968988
    };


    public static final int[] attrIdsY6 = {
        16843044, 16843045, 16843074, 2130969638, 2130969666, 2130969710, 2130969711, 2130969713,
        2130969829, 2130969830, 2130969831, 2130969869, 2130969879, 2130969880
    };


    public static final int[] attrIdsZ6 = {
        2130969899
    };


    public static final int[] attrIdsUpperB6 = {
        16842754, 16842994, 16843087
    };


    /**
     * It holds 26 entries. Positions 0 to 21 follow 2130969714 + i, and positions 22 to 25 hold
     * 2130969737, 2130969739, 2130969740 and 2130969741.
     */
    public static final int[] attrIdsUpperC6 = {
        2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721,
        2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729,
        2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969737, 2130969739,
        2130969740, 2130969741
    };


    public static final int[] attrIdsUpperD6 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969138, 2130969147, 2130969753, 2130969809
    };


    public static final int[] attrIdsUpperR6 = {
        2130969804
    };


    /**
     * It holds exactly 67 entries, so resIdLowerG8 = 66 reaches its last element, and any larger
     * index would throw. Its first seven values lie in the smaller band.
     */
    public static final int[] attrIdsUpperT6 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968741, 2130968742,
        2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750,
        2130968751, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969050,
        2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969060, 2130969061, 2130969062,
        2130969063, 2130969064, 2130969066, 2130969067, 2130969070, 2130969160, 2130969161, 2130969162,
        2130969163, 2130969168, 2130969169, 2130969170, 2130969171, 2130969535, 2130969536, 2130969537,
        2130969538, 2130969539, 2130969548, 2130969549, 2130969550, 2130969557, 2130969558, 2130969559,
        2130969617, 2130969625, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969706,
        2130969707, 2130969708
    };


    public static final int[] attrIdsH8 = {
        16842804, 2130969056, 2130969057
    };


    /**
     * It holds 30 entries. Its positions 5 to 10 repeat attrIdsA positions 3 to 8, an offset of
     * two, so attrIdsA[3] and attrIdsL8[5] are both 2130968934.
     */
    public static final int[] attrIdsL8 = {
        16842927, 16843072, 2130968759, 2130968856, 2130968857, 2130968934, 2130968935, 2130968936,
        2130968937, 2130968938, 2130968939, 2130969379, 2130969381, 2130969431, 2130969440, 2130969502,
        2130969503, 2130969555, 2130969701, 2130969703, 2130969704, 2130969841, 2130969845, 2130969846,
        2130969847, 2130969848, 2130969849, 2130969850, 2130969852, 2130969853
    };


    public static final int[] attrIdsM8 = {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968702
    };


    public static final int[] attrIdsN8 = {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130969887
    };


    public static final int[] attrIdsO8 = {
        16842960, 2130968691, 2130968927, 2130968928, 2130969035, 2130969251, 2130969492, 2130969540,
        2130969674, 2130969888, 2130969890
    };


    /**
     * Its first value, 2130968931, is also position 1 of attrIdsU6, while its remaining four
     * entries are consecutive from 2130969587 to 2130969590.
     */
    public static final int[] attrIdsP8 = {
        2130968931, 2130969587, 2130969588, 2130969589, 2130969590
    };


    public static final int[] attrIdsQ8 = {
        16842752, 16842970, 2130969526, 2130969529, 2130969819
    };


    public static final int[] attrIdsR8 = {
        16842964, 2130968702, 2130968703
    };


    /**
     * Its single value, 16842948, opens attrIdsUpperL1, attrIdsUpperM1, attrIdsUpperO1,
     * attrIdsUpperN2 and attrIdsUpperG5, and it is position 1 of attrIdsUpperO2.
     */
    public static final int[] attrIdsS8 = {
        16842948
    };


    /**
     * It is the last array in the class, with three entries in ascending order, so positions 0 to
     * 2 are valid.
     */
    public static final int[] attrIdsT8 = {
        16842960, 16842994, 16842995
    };

}
