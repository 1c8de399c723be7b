package com.soltazo;

// The permission class is declared as a nested class of Manifest.
