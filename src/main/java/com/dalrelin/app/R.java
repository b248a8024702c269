package com.dalrelin.app;

/**
 * Ressourcen-Verweise der App (Grafiken, Icons, Styles, XML). Diese Datei wird von Android automatisch erzeugt.
 */
public final class R {

  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_foreground = 0x7f040007;
    public static int logo_mark = 0x7f040008;
    public static int logo_wordmark = 0x7f040009;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f080000;
    public static int ic_launcher_round = 0x7f080001;
  }

  public static final class style {
    private style() {}

    public static int Theme_Dalrelin = 0x7f0a000a;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f0c0000;
  }
}
