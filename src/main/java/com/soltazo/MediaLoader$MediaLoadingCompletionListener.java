package com.soltazo;

// MediaLoadingCompletionListener is declared as a nested class of MediaLoader.
