package com.belbetra.navimate.network;

public class Placeholder {
}
