package com.briverex.core.util;

import com.briverex.core.google.ExceptionForModal;

/** Shown to the user as a modal dialog when synchronized data is outdated. */
public class SyncStaleDataException extends ExceptionForModal {}
