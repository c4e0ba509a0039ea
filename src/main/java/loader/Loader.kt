package loader

/** The ad plugin loader ThemeUtil keeps a reference to. */
interface Loader
