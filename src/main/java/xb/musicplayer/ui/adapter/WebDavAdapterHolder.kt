package xb.musicplayer.ui.adapter

/** Gives a file's menu the list the file is shown in. */
class WebDavAdapterHolder(val detailAdapter: WebDavDetailAdapter)
