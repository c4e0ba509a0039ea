package music.scanning

/** The multi-selection of a list, as the selection actions call it. */
typealias ActivityOwner = choice.MultiChoice
