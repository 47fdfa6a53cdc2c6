; Stand-in: the function's optimised LLVM IR
