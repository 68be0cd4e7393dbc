package com.sahooz.library;

/** Stand-in for the country picker's load callback (see LanguageBean); its callers pass null. */
public interface a_2 {
}
