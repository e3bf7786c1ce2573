package com.galvivo.third;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
    }

    public static final class array {
        public static final int arrayA = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        public static final int colorA = 2131099941;
        public static final int colorB = 2131099946;
        public static final int colorC = 2131099949;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dimenA = 2131165628;
        public static final int dimenB = 2131165630;
        public static final int dimenC = 2131165631;
        public static final int dimenD = 2131165632;

        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        public static final int idA = 2131361962;
        public static final int idB = 2131361963;
        public static final int idC = 2131362197;
        public static final int idD = 2131362198;
        public static final int idE = 2131362199;
        public static final int idF = 2131362200;
        public static final int idG = 2131362201;
        public static final int idH = 2131362258;
        public static final int idI = 2131362259;
        public static final int idJ = 2131362269;
        public static final int idK = 2131362282;
        public static final int idL = 2131362287;
        public static final int idM = 2131362302;
        public static final int idN = 2131362303;
        public static final int idO = 2131362304;
        public static final int idP = 2131362342;
        public static final int idQ = 2131362352;
        public static final int idR = 2131362356;
        public static final int idS = 2131362366;
        public static final int idT = 2131362369;
        public static final int idU = 2131362417;
        public static final int idV = 2131362445;
        public static final int idW = 2131362904;
        public static final int idX = 2131362941;
        public static final int idY = 2131362942;
        public static final int idZ = 2131363034;
        public static final int idUpperA = 2131363058;
        public static final int idUpperB = 2131363063;
        public static final int idUpperC = 2131363128;

        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        public static final int layoutA = 2131558436;
        public static final int layoutB = 2131558931;
        public static final int layoutC = 2131558936;
        public static final int layoutD = 2131558937;
        public static final int layoutE = 2131558938;
        public static final int layoutF = 2131558939;
        public static final int layoutG = 2131558941;
        public static final int layoutH = 2131558942;
        public static final int layoutI = 2131558943;
        public static final int layoutJ = 2131558944;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int mipmapA = 2131689598;
        public static final int mipmapB = 2131689599;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int rawA = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int stringA = 2131820990;
        public static final int stringB = 2131820991;
        public static final int stringC = 2131820992;
        public static final int stringD = 2131820993;
        public static final int stringE = 2131820994;
        public static final int stringF = 2131820995;
        public static final int stringG = 2131820996;
        public static final int stringH = 2131820997;
        public static final int stringI = 2131820998;
        public static final int stringJ = 2131820999;
        public static final int stringK = 2131821001;

        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        private styleable() {
        }
    }

    public static final class xml {
        private xml() {
        }
    }
}
