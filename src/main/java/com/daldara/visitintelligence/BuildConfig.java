package com.daldara.visitintelligence;

public final class BuildConfig {
}
