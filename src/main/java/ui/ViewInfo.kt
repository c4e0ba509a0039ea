package ui

/** Describes the view the privacy consent was given in, for the PRIVACY_AGREE event. */
class ViewInfo(val viewInfo: String)
