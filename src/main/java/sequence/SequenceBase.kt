package sequence
