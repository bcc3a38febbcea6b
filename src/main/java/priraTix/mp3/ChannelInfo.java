package priraTix.mp3;

/** Channel layout beyond the base channels; all zero for MPEG-1 and LSF Layer II. */
class ChannelInfo
{
	MultichannelInfo multichannel = new MultichannelInfo();
	int multilingual;
	int multilingualShift;
}
