package com.qihoo360.replugin.model;

/**
 * Stand-in for RePlugin's installed plug-in record (com.qihoo360.replugin.model.PluginInfo, not
 * served); the host stand-in installs none, so no record is ever made.
 */
public class PluginInfo {
}
