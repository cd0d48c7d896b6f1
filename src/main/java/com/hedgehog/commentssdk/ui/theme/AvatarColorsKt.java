package com.hedgehog.commentssdk.ui.theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

/**
 * Two fixed palettes of 30 colors each. They are built once, when the class is first initialized.
 */
public abstract class AvatarColorsKt {
    public static final List foxNewsAvatarColors;
    public static final List foxSportsAvatarColors;

    static {
        // The array length must cover every index written. Adding an entry without growing the
        // array throws during class initialization, and the class then stays unusable for the rest
        // of the process.
        Color[] newsColors = new Color[30];
        // ColorKt.Color(Long) reads only the low 32 bits of each literal, as a packed ARGB value.
        newsColors[0] = new Color(ColorKt.Color(4293570479L));              /*  1 */
        newsColors[1] = new Color(ColorKt.Color(4294296263L));              /*  2 */
        newsColors[2] = new Color(ColorKt.Color(4294878153L));              /*  3 */
        newsColors[3] = new Color(ColorKt.Color(4293441752L));              /*  4 */
        newsColors[4] = new Color(ColorKt.Color(4293966021L));              /*  5 */
        newsColors[5] = new Color(ColorKt.Color(4292913392L));              /*  6 */
        newsColors[6] = new Color(ColorKt.Color(4293646577L));              /*  7 */
        newsColors[7] = new Color(ColorKt.Color(4292393192L));              /*  8 */
        newsColors[8] = new Color(ColorKt.Color(4292199920L));              /*  9 */
        newsColors[9] = new Color(ColorKt.Color(4291285758L));              /* 10 */
        newsColors[10] = new Color(ColorKt.Color(4290293736L));             /* 11 */
        newsColors[11] = new Color(ColorKt.Color(4288927742L));             /* 12 */
        newsColors[12] = new Color(ColorKt.Color(4290305501L));             /* 13 */
        newsColors[13] = new Color(ColorKt.Color(4291158260L));             /* 14 */
        newsColors[14] = new Color(ColorKt.Color(4290300144L));             /* 15 */
        newsColors[15] = new Color(ColorKt.Color(4289257720L));             /* 16 */
        newsColors[16] = new Color(ColorKt.Color(4289389484L));             /* 17 */
        newsColors[17] = new Color(ColorKt.Color(4292075176L));             /* 18 */
        newsColors[18] = new Color(ColorKt.Color(4290310360L));             /* 19 */
        newsColors[19] = new Color(ColorKt.Color(4289261792L));             /* 20 */
        newsColors[20] = new Color(ColorKt.Color(4291162296L));             /* 21 */
        newsColors[21] = new Color(ColorKt.Color(4294371489L));             /* 22 */
        newsColors[22] = new Color(ColorKt.Color(4294889123L));             /* 23 */
        newsColors[23] = new Color(ColorKt.Color(4293978296L));             /* 24 */
        newsColors[24] = new Color(ColorKt.Color(4294240453L));             /* 25 */
        newsColors[25] = new Color(ColorKt.Color(4293973416L));             /* 26 */
        newsColors[26] = new Color(ColorKt.Color(4293449912L));             /* 27 */
        newsColors[27] = new Color(ColorKt.Color(4294496416L));             /* 28 */
        newsColors[28] = new Color(ColorKt.Color(4294099624L));             /* 29 */
        newsColors[29] = new Color(ColorKt.Color(4293445816L));             /* 30 */
        // The list keeps the array's order and size, so a color's index in the list is its
        // position here.
        foxNewsAvatarColors = CollectionsKt__CollectionsKt.listOf(newsColors);


        // Same length and order rules as newsColors. The two palettes are independent; they only
        // happen to share a length of 30.
        Color[] sportsColors = new Color[30];
        sportsColors[0] = new Color(ColorKt.Color(4294423218L));            /*  1 */
        sportsColors[1] = new Color(ColorKt.Color(4294423248L));            /*  2 */
        sportsColors[2] = new Color(ColorKt.Color(4294423272L));            /*  3 */
        sportsColors[3] = new Color(ColorKt.Color(4293505741L));            /*  4 */
        sportsColors[4] = new Color(ColorKt.Color(4293244864L));            /*  5 */
        sportsColors[5] = new Color(ColorKt.Color(4294430130L));            /*  6 */
        sportsColors[6] = new Color(ColorKt.Color(4293440247L));            /*  7 */
        sportsColors[7] = new Color(ColorKt.Color(4291867383L));            /*  8 */
        sportsColors[8] = new Color(ColorKt.Color(4291670761L));            /*  9 */
        sportsColors[9] = new Color(ColorKt.Color(4290820069L));            /* 10 */
        sportsColors[10] = new Color(ColorKt.Color(4290232549L));           /* 11 */
        sportsColors[11] = new Color(ColorKt.Color(4289908201L));           /* 12 */
        sportsColors[12] = new Color(ColorKt.Color(4289901303L));           /* 13 */
        sportsColors[13] = new Color(ColorKt.Color(4289915383L));           /* 14 */
        sportsColors[14] = new Color(ColorKt.Color(4289908983L));           /* 15 */
        sportsColors[15] = new Color(ColorKt.Color(4289918952L));           /* 16 */
        sportsColors[16] = new Color(ColorKt.Color(4290241984L));           /* 17 */
        sportsColors[17] = new Color(ColorKt.Color(4290639824L));           /* 18 */
        sportsColors[18] = new Color(ColorKt.Color(4289918925L));           /* 19 */
        sportsColors[19] = new Color(ColorKt.Color(4289914320L));           /* 20 */
        sportsColors[20] = new Color(ColorKt.Color(4290831799L));           /* 21 */
        sportsColors[21] = new Color(ColorKt.Color(4291881394L));           /* 22 */
        sportsColors[22] = new Color(ColorKt.Color(4294437042L));           /* 23 */
        sportsColors[23] = new Color(ColorKt.Color(4291884978L));           /* 24 */
        sportsColors[24] = new Color(ColorKt.Color(4293457842L));           /* 25 */
        sportsColors[25] = new Color(ColorKt.Color(4294627517L));           /* 26 */
        sportsColors[26] = new Color(ColorKt.Color(4294430898L));           /* 27 */
        sportsColors[27] = new Color(ColorKt.Color(4293512626L));           /* 28 */
        sportsColors[28] = new Color(ColorKt.Color(4294437072L));           /* 29 */
        sportsColors[29] = new Color(ColorKt.Color(4293251255L));           /* 30 */
        // Both fields are assigned inside one initializer, so a failure in either block leaves
        // neither list available.
        foxSportsAvatarColors = CollectionsKt__CollectionsKt.listOf(sportsColors);
    }
}
