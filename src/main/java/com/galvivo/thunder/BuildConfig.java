package com.galvivo.thunder;

public final class BuildConfig {
}
