package com.galvivo.danmu;

public final class R {
  private R() {
        // just to stop initialization
    }

  public static final class id {
              public static final int danmuViewId = 2131362047;
              private id() {
            // just to stop initialization
        }
    }

  public static final class layout {
              public static final int danmuLayoutId = 2131558558;
              private layout() {
            // just to stop initialization
        }
    }

  public static final class drawable {
      private drawable() {
            // just to stop initialization
        }
    }

  public static final class mipmap {
      private mipmap() {
            // just to stop initialization
        }
    }

  public static final class string {
      private string() {
            // just to stop initialization
        }
    }

  public static final class color {
      private color() {
            // just to stop initialization
        }
    }

  public static final class bool {
      private bool() {
            // just to stop initialization
        }
    }

  public static final class integer {
      private integer() {
            // just to stop initialization
        }
    }

  public static final class dimen {
      private dimen() {
            // just to stop initialization
        }
    }

  public static final class style {
      private style() {
            // just to stop initialization
        }
    }

  public static final class anim {
      private anim() {
            // just to stop initialization
        }
    }

  public static final class interpolator {
      private interpolator() {
            // just to stop initialization
        }
    }

  public static final class styleable {
      private styleable() {
        // just to stop initialization
      }
    }

  public static final class attr {
      private attr() {
            // just to stop initialization
        }
    }

  public static final class xml {
      private xml() {
            // just to stop initialization
        }
    }
}
