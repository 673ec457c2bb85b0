Event script (default: nothing to do). It runs as a JSSP template with pes and context set; a workgroup replaces it with a file of this name in the folder of setting oasis.events.dir.
